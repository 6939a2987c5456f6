package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for the billing SDK's listener (the real SDK is not available here). */
public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
