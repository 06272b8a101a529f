/*
 * Offers an options menu whose chat item leads the user into a chat room, signing in with Google
 * first when no user is stored. Control runs from onOptionsItemSelected to openChatOrSignIn, which
 * builds the shared GoogleApiClient once, tries a silent sign-in and passes its result to
 * handleSignInResult. A failed silent attempt launches the interactive sign-in, whose outcome
 * comes back through onActivityResult. onDestroy releases the progress dialog and the client.
 */
package ssc.math.hindi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;

import ssc.math.hindi.ChatModule.Common.MyApplication;
import ssc.math.hindi.ChatModule.Controller.ChatHomeTabActivity;
import ssc.math.hindi.ChatModule.Controller.ChatRegistrar;

public class MainActivity2 extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {
    public GoogleApiClient googleApiClient;
    private ProgressDialog progressDialog;

    /**
     * Success hands the account to ChatRegistrar, and this method does not open the chat itself.
     * The fromActivityResult flag prevents a loop: a failed silent attempt (false) launches the
     * interactive sign-in, while a failure coming back from that screen (true) only shows a toast
     * instead of launching it again.
     */
    private void handleSignInResult(GoogleSignInResult result, boolean fromActivityResult) {

        if (result.isSuccess()) {
            // Signed in successfully, register the account for the chat.
            GoogleSignInAccount acct = result.getSignInAccount();
            ChatRegistrar registrar = new ChatRegistrar(this);
            registrar.registerAccount(acct);

        } else {
            if (fromActivityResult){
                Toast.makeText(this, "Failed to google login authentication", Toast.LENGTH_SHORT).show();
            } else {
                //If we are not logged in, start the login intent.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // The request code 9001 must match the check in onActivityResult, otherwise the
                // sign-in outcome is never handled.
                startActivityForResult(signInIntent, 9001);
            }
        }
    }

    /*
    if the user is already logged in, open the chat screen.
    if not, we attempt a silent login first. if that is not
    possible, we start the google login intent.
     */
    private void openChatOrSignIn(){
        // The client is built once and reused on later chat taps. enableAutoManage ties its
        // connection to this activity's lifecycle and sends failures to onConnectionFailed.
        if (googleApiClient == null){

            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
                    ;
        }

        // A stored user skips sign-in entirely and goes straight to the chat screen in the else
        // branch.
        if (MyApplication.getInstance().getUserPreferences().getUser() == null) {
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);

            // silentSignIn may finish at once from a cached sign-in or complete later. Both cases
            // end in handleSignInResult with fromActivityResult set to false.
            if (opr.isDone()) {

                // If user's account got cached sign-in.
                GoogleSignInResult result = opr.get();
                handleSignInResult(result, false);
            } else {
                // If the user has not previously signed on,
                // show a progress spinner, and wait for the callback
                // via the ResultCallback.
                showProgressDialog();
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult) {
                        // The dialog is hidden before handling, so it does not stay over the
                        // sign-in screen that a failure opens.
                        hideProgressDialog();
                        handleSignInResult(googleSignInResult, false);
                    }
                });

            }
        } else {
            Intent intent = new Intent(MainActivity2.this, ChatHomeTabActivity.class);
            // The chat screen takes its room from these two extras, with the id read from a string
            // resource.
            intent.putExtra("chat_room_id", getString(R.string.roomID));
            intent.putExtra("chat_room_name", "GK Hindi discussion");
            startActivity(intent);
        }
    }

    // [START showProgressDialog]
    private void showProgressDialog() {
        // The dialog is created once and reused, so repeated sign-in attempts show the same
        // instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }
    // [END showProgressDialog]

    // [START hideProgressDialog]
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }
    // [END hideProgressDialog]

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(MainActivity2.this, "Connection failed", Toast.LENGTH_SHORT).show();
    }

    // Result of the Google sign-in intent.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code is handled here, and other results get no further
        // handling.
        if (requestCode == 9001) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data), true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The dialog is dismissed so it is not left attached to a destroyed window. The client, if
        // it was ever built, is detached from auto-management and disconnected.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (googleApiClient != null){
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        // Returning true marks the chat and all-apps items as consumed, and other items fall
        // through to the superclass.
        switch (item.getItemId()){
            case R.id.chat:
                openChatOrSignIn();
                success = true;
                break;
            case R.id.allapps:
                startActivity(new Intent(MainActivity2.this, allappspage.class));
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }
}
