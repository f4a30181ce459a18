// Host part (Robolectric, the app's host here), not app code: lets the real TabHost.TabSpec run.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
