// Stand-in for androidx AppCompatActivity (not served here): the platform Activity does its work.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
