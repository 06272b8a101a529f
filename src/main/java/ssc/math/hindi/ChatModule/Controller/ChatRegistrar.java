/*
 * Registers a Google-signed-in account with the chat server and, when that succeeds, opens the
 * chat home screen for the app's room. registerAccount gets an FCM token and subscribes to the
 * room's topic. It sends "Register" only when the token is non-empty, and shows an alert
 * otherwise. Replies arrive through the ApiCallback methods, which dispatch on the caller name.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import ssc.math.hindi.ChatModule.alert.AlertHelper;
import ssc.math.hindi.ChatModule.Helper.ChatApiClient;
import ssc.math.hindi.ChatModule.gcm.FcmTokenProvider;
import ssc.math.hindi.R;

public class ChatRegistrar implements ChatApiClient.ApiCallback {
    Context context;
    GoogleSignInAccount account;
    ChatApiClient chatRequest;
    String fcmToken;
    @Override
    public void onSuccess(String caller, Object... extra) {
        switch (caller){
            case ("Register"):
                Intent chatIntent=new Intent(context,ChatHomeTabActivity.class);
                chatIntent.putExtra("chat_room_id",context.getString(R.string.roomID));
                chatIntent.putExtra("chat_room_name", "GK Hindi discussion");
                context.startActivity(chatIntent);
                break;
            case ("GetChatUserDetail"):
                // A "GetChatUserDetail" reply is accepted but does nothing.
                break;
        }
    }

    @Override
    public void onFailure(String caller, Object... extra) {
        // Any failed request, whatever its caller, shows this same alert.
        AlertHelper alertHelper=new AlertHelper();
        alertHelper.showAlert(context, "Login Failed","Network Issue. Please try later.");
    }

    public ChatRegistrar(Context context){
        this.context=context;
        chatRequest=new ChatApiClient(this);
    }

    public void registerAccount(GoogleSignInAccount acc){
        this.account=acc;
        FcmTokenProvider fcmProvider=new FcmTokenProvider();
        fcmToken= fcmProvider.getToken();
        // The topic is "topic_" plus the room ID, and subscribing happens before the token check,
        // so it runs even when registration is then refused.
        fcmProvider.subscribeToTopic("topic_"+context.getString(R.string.roomID));
        if(fcmToken!=null && !fcmToken.equals("")) {
            chatRequest.request("Register", account, fcmToken, context.getString(R.string.AppID));
        }
        else {
            AlertHelper alertHelper=new AlertHelper();
            alertHelper.showAlert(context,"FCM Error", "Error in registering FCM Server" );
        }
    }
}
