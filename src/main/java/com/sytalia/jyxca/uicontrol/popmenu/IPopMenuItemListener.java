/*
 * Callback that receives the id of a tapped pop menu item.
 */
package com.sytalia.jyxca.uicontrol.popmenu;

public interface IPopMenuItemListener {
    /**
     * 菜单选中处理
     * @param menuId
     */
    public void onMenuItemClick(int menuId);
}
