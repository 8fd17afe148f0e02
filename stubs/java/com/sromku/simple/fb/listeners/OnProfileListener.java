/* Stand-in for the Simple Facebook profile listener (see SimpleFacebook). */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
	void onComplete(Profile profile);

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);
}
