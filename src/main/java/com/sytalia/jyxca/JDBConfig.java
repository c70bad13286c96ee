package com.sytalia.jyxca;

public class JDBConfig
{
	private static int width;

	/**
	 * 设置屏幕相关信息
	 * 
	 * @param screenWidth
	 * @param screenHeight
	 * @param density
	 */
	public static void setWidthAndHeightAndDensity(int screenWidth, int screenHeight, float density){
		// Keeps the shorter side, so width is the portrait width in either orientation. Height and
		// density are not stored.
		if (screenWidth < screenHeight) {
			width = screenWidth;
		} else {
			width = screenHeight;
		}
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getWidth()
	{
		return width;
	}
}
