// Stand-in for com.tekle.oss.android.animation.AnimationFactory, an outside card-flip animation
// library that can't be had here; written from its callers. Each call turns the card over: the shown
// side shrinks to its edge, then the ViewAnimator's other child grows from its edge.
package com.tekle.oss.android.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

public class AnimationFactory {
	private static final long DURACION = 150;

	public static enum FlipDirection {
		LEFT_RIGHT
	}

	/** Shows the other child of viewAnimator (wrapping) with a flip; new animations each call, so several cards can flip at once. */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		Animation salida = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		salida.setDuration(DURACION);
		Animation entrada = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		entrada.setDuration(DURACION);
		entrada.setStartOffset(DURACION);
		viewAnimator.setOutAnimation(salida);
		viewAnimator.setInAnimation(entrada);
		viewAnimator.showNext();
	}
}
