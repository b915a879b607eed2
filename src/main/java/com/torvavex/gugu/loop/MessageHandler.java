/*
 * Receives the integer codes posted by the timer tasks and acts on LoopView on the handler's
 * thread.
 */
package com.torvavex.gugu.loop;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{

	final LoopView loopView;

	MessageHandler(LoopView loopview)
	{
		loopView = loopview;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// 1000 redraws the view; 2000 and 3000 are handed to LoopView.snapToRow and
		// LoopView.scrollToTarget.
		if (message.what == 1000)
			loopView.invalidate();
		// This check is separate from the 1000 test above. A message therefore gets at most one of
		// the two actions.
		if (message.what == 2000)
			LoopView.snapToRow(loopView);
		else
			if (message.what == 3000)
				loopView.scrollToTarget();
		super.handleMessage(message);
	}
}
