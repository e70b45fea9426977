/* Stand-in for androidx.media3.ui.PlayerView (media3): the view a player is set on; it draws nothing here. */
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerView extends FrameLayout {
    public PlayerView(Context context) {
        super(context);
    }

    public void setPlayer(Player player) {
    }
}
