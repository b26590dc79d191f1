/*
 * Index constants that select whether an implementer manages the domain or range axis.
 */
package mjo.core;

/**
 * 定数
 */
interface DomainAndRangeManageable
{  
  //インデックス指定用定数
  static final int MANAGE_DOMAIN = 0;
  static final int MANAGE_RANGE = 1;
}
