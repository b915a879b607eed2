/*
 * Timer task that animates a fling on LoopView by letting the velocity decay. Each run subtracts
 * velocity*10/1000 from totalScrollY and moves the velocity 20 closer to zero. It posts code 1000
 * so the view redraws. When the view does not loop, scrolling is clamped at the first and last
 * rows. Once the velocity magnitude is at most 20, the task cancels its timer and posts code 2000.
 */
package com.torvavex.gugu.loop;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask
{

	final float initVelocity;
	float velocity;
	final LoopView loopView;
	final Timer timer;

	LoopTimerTask(LoopView loopview, float startVelocity, Timer timer)
	{
		loopView = loopview;
		initVelocity = startVelocity;
		this.timer = timer;
		// sentinel value: velocity not yet initialized
		velocity = 2.147484E+009F;
	}

    @Override
    public final void run()
    {
    	// On the first run only, the start speed is capped at ±2000, so a fling of 3000 behaves
    	// like 2000.
    	if(velocity == 2.147484E+009F)
    	{
    		if(Math.abs(initVelocity) > 2000F)
    		{
    			if(initVelocity > 0.0F)
    				velocity = 2000F;
    			else
    				velocity = -2000F;
    		} else
    		{
    			velocity = initVelocity;
    		}
    	}
    	// The stop test runs before any move, so the last run that still has a velocity of 20 or
    	// less shifts nothing.
    	if(Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F)
    	{
    		timer.cancel();
    		loopView.handler.sendEmptyMessage(2000);
    		return;
    	}
    	// Pixels to move this run: 2000 gives 20 px, and a velocity of 25 truncates to 0.
    	int step = (int)(10F * velocity / 1000F);
    	loopView.totalScrollY = loopView.totalScrollY - step;
    	if(!loopView.isLoop)
    	{
    		// Hitting an end pins the scroll there and sets the speed to ±40. The decrement below
    		// turns that into ±20, so the next run stops the task.
    		if(loopView.totalScrollY <= (int)(-loopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight)))
    		{
    			velocity = 40F;
    			loopView.totalScrollY = (int)(-loopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight));
    		} else
    		if(loopView.totalScrollY >= (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight)))
    		{
    			loopView.totalScrollY = (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight));
    			velocity = -40F;
    		}
    	}
    	// The decrement moves toward zero from either sign: -100 becomes -80, and 100 becomes 80.
    	if(velocity < 0.0F)
    		velocity = velocity + 20F;
    	else
    		velocity = velocity - 20F;
    	loopView.handler.sendEmptyMessage(1000);
    }
}
