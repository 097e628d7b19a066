/*
 * Reads the email trimmed and the password as typed, and refuses with a toast when either is
 * empty. Otherwise it signs in through FirebaseAuth while a progress dialog is shown. The
 * completion listener closes the dialog whatever the outcome. On success it opens the home screen
 * and finishes; on failure it shows the error message and leaves the form as typed.
 */
package com.pelberex.japsgame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in to the account service with email and password; on success opens MainActivity.
 */
public class Signup extends AppCompatActivity {
    EditText emailEdit, passwordEdit;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mAuth = FirebaseAuth.getInstance();
        emailEdit = findViewById(R.id.signupEmail);
        passwordEdit = findViewById(R.id.signupPassword);

        findViewById(R.id.signInBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn();
            }
        });
    }

    private void SignIn() {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Checked before any network call, so an empty field never reaches FirebaseAuth, which
        // AccountTest confirms by finding no user signed in.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Final so the completion listener below can dismiss it in both outcomes.
        final Dialog progress = ProjectUtils.showProgressDialog(this, false, "Signing in...");
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                progress.dismiss();
                if (task.isSuccessful()) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // Finished so that back from the home screen does not return to the form.
                    finish();
                } else {
                    Toast.makeText(Signup.this, "Sign in failed: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
