/*
 * Four navigation tabs with fixed display labels; their declaration order gives each tab the index
 * that NavigationMenu.selectTab uses.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

public enum MenuTab
{
  PANN("\ud310"),  
  NEWS("\ub274\uc2a4 "),  
  WHYISSUE("\uc65c\ub5b4\uc744\uae4c"),  
  RANKING("\uac80\uc0c9\ub7ad\ud0b9");
  
  private String label;
  
  private MenuTab(String label)
  {
    this.label = label;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
}
