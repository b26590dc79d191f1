package mjo.core;

import java.awt.Graphics;

import javax.swing.event.MouseInputListener;

/**
 * 注釈付け機能インターフェイス
 * MouseListener..Eventを拡張し、draw(Graphics)を付け加えたもの。
 */
interface AnnotationDrawer extends MouseInputListener
{
  /**
   * 注釈を描画する
   * @param g 描画コンテキスト
   */
  abstract void draw(Graphics g);
}
