/*
 * Four-image loading indicator. The constructors inflate its layout and store each image's
 * starting drawable in the image's tag. startAnimation runs a Timer that, after 10 ms and then
 * every 300 ms, posts to the activity's UI thread, puts the highlight drawable on one image and
 * restores the other three from their tags. setActivity must come before startAnimation. dismiss
 * and stopEnimation cancel and drop the timer, and detaching from the window calls stopEnimation.
 */
package com.fennono;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennono.VirtueMart.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyProgressBar extends LinearLayout {
	private ImageView imgOne;
	private ImageView imgTwo;
	private ImageView imgThree;
	private ImageView imgFour;

	/**
	 * Null whenever no animation is running.
	 */
	private Timer animation;
	private Context context;
	private Activity act;
	/**
	 * Index 0 to 3 of the highlighted image, changed only inside the posted runnable; it is not
	 * reset on restart, so a new animation resumes where the last one stopped.
	 */
	private int count = 0;

	public MyProgressBar(Context context) {
		super(context);

		this.context = context;
		prepareLayout();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		prepareLayout();
	}

	public void dismiss() {
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
	}

	public void setActivity(Activity act) {

		this.act = act;
	}

	private void prepareLayout() {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added by hand as this layout's only child.
		View v = li.inflate(R.layout.myprogressbar, null);
		
		v.setBackgroundColor(Color.TRANSPARENT);
		addView(v);

		imgOne = (ImageView) v.findViewById(R.id.imgOne);
		imgTwo = (ImageView) v.findViewById(R.id.imgTwo);
		imgThree = (ImageView) v.findViewById(R.id.imgThree);
		imgFour = (ImageView) v.findViewById(R.id.imgFour);

		// remember each image's original drawable so it can be restored
		imgOne.setTag(imgOne.getDrawable());
		imgTwo.setTag(imgTwo.getDrawable());
		imgThree.setTag(imgThree.getDrawable());
		imgFour.setTag(imgFour.getDrawable());
	}

	public void startAnimation() {
		animation = new Timer();
		// highlight one of the four images in turn, the others show their original drawable
		animation.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Example: a tick with count 2 highlights imgThree, restores the other
						// three and sets count to 3, and the next tick highlights imgFour and
						// wraps count back to 0.
						switch (count) {
						case 0:
							imgOne.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.progress_5));
							imgTwo.setImageDrawable((Drawable) imgTwo
									.getTag());
							imgThree.setImageDrawable((Drawable) imgThree
									.getTag());
							imgFour.setImageDrawable((Drawable) imgFour.getTag());

							count++;
							break;
						case 1:
							imgTwo.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.progress_5));
							imgOne.setImageDrawable((Drawable) imgOne.getTag());
							imgThree.setImageDrawable((Drawable) imgThree
									.getTag());
							imgFour.setImageDrawable((Drawable) imgFour.getTag());

							count++;
							break;
						case 2:
							imgThree.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.progress_5));
							imgTwo.setImageDrawable((Drawable) imgTwo.getTag());
							imgOne.setImageDrawable((Drawable) imgOne.getTag());
							imgFour.setImageDrawable((Drawable) imgFour.getTag());

							count++;
							break;

						case 3:
							imgFour.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.progress_5));
							imgTwo.setImageDrawable((Drawable) imgTwo.getTag());
							imgThree.setImageDrawable((Drawable) imgThree
									.getTag());
							imgOne.setImageDrawable((Drawable) imgOne.getTag());
							// Wraps instead of incrementing, so the cycle repeats every four
							// ticks, 1.2 seconds in all.
							count = 0;
							break;

						// Not reached while count stays within 0 to 3.
						default:
							break;
						}
					}
				});
			}
		}, 10, 300);
	}

	/**
	 * Does the same as dismiss; cancelling twice is harmless because the field is nulled.
	 */
	public void stopEnimation() {
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the timer once the view leaves its window, so ticks stop posting to the activity.
		stopEnimation();
	}
}
