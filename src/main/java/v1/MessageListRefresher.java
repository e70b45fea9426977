/*
 * Wraps a conversation redraw as a no-argument Kotlin function, so the activity can store it as
 * onReadyCallback and rerun renderConversation for one layout and contact.
 */
package v1;

import android.widget.LinearLayout;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.ui.MainActivity;


/** 重绘与某联系人的会话消息列表。 */
public final class MessageListRefresher implements kotlin.jvm.functions.Function0<Object> {
    public final LinearLayout layout;
    public final Repository.Contact contact;
    public final MainActivity activity;

    public MessageListRefresher(LinearLayout layout, Repository.Contact contact, MainActivity activity) {
        this.layout = layout;
        this.contact = contact;
        this.activity = activity;
    }

    /**
     * Returns Unit because Function0 must return a value.
     */
    @Override
    public final Object invoke() {
        MainActivity.renderConversation(this.layout, this.contact, this.activity);
        return kotlin.Unit.INSTANCE;
    }
}
