package com.galrenex.gzlb.gameLogic;

public interface PayInterface {
	void send(int id);// 增加短信接口

	boolean canSendAgain();// 是否可以再次付费

	void vibrate();// 手机震动

	void showToast(String s);

	void about();// 关于

	void exit();// 退出

	void moreGame();// 更多游戏
}
