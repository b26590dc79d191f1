package mjo.core;

/**
 * マウスの動作モードを定義する定数.
 */
interface ChartPanelMouseModeConstants
{
  /**
   * ズームするモード.
   */
  static final int ZOOM_MOVE = 0;
  /**
   * 線分を書くモード.
   */
  static final int DRAW_LINE = 1;
  /**
   * 楕円をかくモード.
   */
  static final int DRAW_ELLIPSE = 2;
  /**
   * 文字列を書くモード.
   */
  static final int DRAW_TEXT = 3;
}
