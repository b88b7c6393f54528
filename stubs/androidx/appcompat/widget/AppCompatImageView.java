// Stand-in for the AppCompat class AppCompatImageView: a plain ImageView with the constructor
// that Konto and Statistik call.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView
{
	public AppCompatImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
