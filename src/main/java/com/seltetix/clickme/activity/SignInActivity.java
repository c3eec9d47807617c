/*
 * Registers a new account from a username, email and password form, then opens the menu. The
 * button's listener checks the fields in order (all filled, password length, email form) and shows
 * a dialog at the first failure. Only input passing all three checks reaches signIn. signIn asks
 * Firebase Authentication to create the account. On success it writes a Player record under a
 * fresh key in the players node, saves the key, username and email to the private "prefs"
 * preferences, and replaces this screen with MenuActivity.
 */
package com.seltetix.clickme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.seltetix.clickme.R;
import com.seltetix.clickme.model.Player;
import com.seltetix.clickme.utils.Utils;

import static com.seltetix.clickme.firebase.References.PLAYERS;

public class SignInActivity extends AppCompatActivity {

    /**
     * Holds the activity so the anonymous listeners below can pass it to the Utils dialogs, since
     * this inside them refers to the listener.
     */
    private AppCompatActivity appCompatActivity;
    private SharedPreferences prefs;
    private FirebaseDatabase database;
    private DatabaseReference playersDatabaseReference;
    private SharedPreferences.Editor editor;
    private EditText usernameEditText, emailEditText, passwordEditText;
    private Button signInButton;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.fullScreen(SignInActivity.this);
        setContentView(R.layout.activity_sign_in);
        // Runs after setContentView because initComponents looks up views that exist only once the
        // layout is inflated.
        initComponents();
    }

    private void initComponents() {
        appCompatActivity = SignInActivity.this;
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        database = FirebaseDatabase.getInstance();
        playersDatabaseReference = database.getReference(PLAYERS);
        editor = prefs.edit();

        usernameEditText = findViewById(R.id.usernameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);

        signInButton = findViewById(R.id.signInButton);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is trimmed before the check, so a field holding only spaces counts as
                // empty.
                if (!usernameEditText.getText().toString().trim().isEmpty()
                        && !emailEditText.getText().toString().trim().isEmpty()
                            && !passwordEditText.getText().toString().trim().isEmpty()) {

                        // Length is counted after trimming: " abc12 " becomes "abc12", 5
                        // characters, and is rejected.
                        if (passwordEditText.getText().toString().trim().length() < 6) {
                            Utils.showAlertDialog(appCompatActivity,
                                    getResources().getString(R.string.activity_signin_dialog_title),
                                    getString(R.string.activity_signin_error_message_password_length));
                        } else {
                            if (Patterns.EMAIL_ADDRESS
                                    .matcher(emailEditText.getText().toString())
                                    .matches()) {
                                signIn(emailEditText.getText().toString(), passwordEditText.getText().toString());
                            } else {
                                Utils.showAlertDialog(appCompatActivity,
                                        getResources().getString(R.string.activity_signin_dialog_title),
                                        getString(R.string.activity_signin_error_message_email_invalid_form));
                            }
                        }
                } else {
                    Utils.showAlertDialog(appCompatActivity,
                            getResources().getString(R.string.activity_signin_dialog_title),
                            getResources().getString(R.string.activity_signin_dialog_message));
                }
            }
        });
    }

    private void signIn(String email, String password) {
        // The account is created asynchronously, and the listener runs once with the outcome after
        // this method has returned.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // push() generates a new unique key on the client without writing
                            // anything; the player is stored under that key, not under the
                            // Firebase Authentication user id.
                            String id = playersDatabaseReference.push().getKey();
                            Player player = new Player(id, "", "",
                                    usernameEditText.getText().toString(), emailEditText.getText().toString(),
                                    false);
                            // The write is not awaited, so the preferences are saved and the
                            // screen changes whatever the write's outcome.
                            playersDatabaseReference.child(id).setValue(player);
                            editor.putString("id", id);
                            // Overwrites any stored idGame with an empty string.
                            editor.putString("idGame", "");
                            editor.putString("username", usernameEditText.getText().toString());
                            editor.putString("email", emailEditText.getText().toString());
                            // commit() writes synchronously, so the values are saved before
                            // MenuActivity is started.
                            editor.commit();

                            startActivity(new Intent(getApplicationContext(), MenuActivity.class));
                            // Finishing removes this screen from the back stack, so Back from the
                            // menu does not return to the form.
                            finish();
                        } else {
                            // Failures are told apart only by the exception's message text: one
                            // containing this phrase gets the duplicate-email dialog, and any
                            // other gets the generic error.
                            if (task.getException().getMessage().contains("The email address is already")){
                                Utils.showAlertDialog(appCompatActivity, getString(R.string.error),
                                        getString(R.string.activity_signin_error_message_repeat_email));
                            } else {
                                Utils.showAlertDialog(appCompatActivity, getString(R.string.error),
                                        getString(R.string.activity_signin_error_message));
                            }
                        }
                    }
                });
    }


}
