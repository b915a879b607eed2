/*
 * Timer task that scrolls LoopView until targetIndex sits in the centre. The first run takes the
 * distance as the row difference times the row height (lineSpacingMultiplier * textHeight). It
 * picks a speed of ±1000, which gives 10 px per run. The last step is cut to the remaining
 * distance. When less than 1 px remains, the task cancels its timer and posts code 2000.
 */
package com.torvavex.gugu.loop;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask 
{
	
	final int targetIndex;
	final Timer timer;
	float distance;
	float speed;
	final LoopView loopView;

	MyTimerTask(LoopView loopview, int index, Timer timer)
	{
    	loopView = loopview;
		targetIndex = index;
		this.timer = timer;
		// sentinel value: distance not yet initialized
		distance = 2.147484E+009F;
		speed = 0.0F;
	}

	@Override
	public final void run() 
	{
		if (distance == 2.147484E+009F) 
		{
			// Two rows ahead with a row height of 30 gives a distance of 60. At 10 px per run,
			// that takes 6 runs.
			distance = (targetIndex - LoopView.centerIndex(loopView)) * loopView.lineSpacingMultiplier * loopView.textHeight;
			if (targetIndex > LoopView.centerIndex(loopView))
				speed = -1000.0F;
			else
				speed = 1000.0F;
		}
		if (Math.abs(distance) < 1.0F) 
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		}
		int step = (int)(10F * speed / 1000F);
		int move;
		// The final partial step consumes exactly the remaining distance, so the scroll ends on
		// the row without overshooting.
		if (Math.abs(distance) < Math.abs(step))
			move = (int)(-distance);
		else
			move = step;
    	loopView.totalScrollY = loopView.totalScrollY - move;
		distance = distance + (float)move;
		loopView.handler.sendEmptyMessage(1000);
	}
}
