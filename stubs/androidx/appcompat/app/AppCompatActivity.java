/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (appcompat): the app uses nothing of its
 * own, only what androidx.activity.ComponentActivity (stand-in) and the framework Activity give.
 */
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}
