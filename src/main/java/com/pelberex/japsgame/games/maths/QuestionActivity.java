/*
 * Runs one round of five addition questions. NextQuestion draws a sum and fills the three buttons,
 * and every button click goes through Answer, which scores the choice, advances the counter and
 * either asks the next question or ends the round. At the end the points won are added to the
 * stored total, the totals are sent to the server, and Congrats opens with the points won.
 * questionNum, answer and pointsWon hold the round's state, shared by both methods.
 */
package com.pelberex.japsgame.games.maths;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelberex.japsgame.CONST;
import com.pelberex.japsgame.Congrats;
import com.pelberex.japsgame.MainActivity;
import com.pelberex.japsgame.R;
import com.pelberex.japsgame.Splash;

import java.util.HashMap;
import java.util.Random;

/**
 * A round of QUESTIONS sums, each with three choices; a right answer earns one point. The points
 * won are added to the stored total and shown on Congrats.
 */
public class QuestionActivity extends AppCompatActivity {
    static final int QUESTIONS = 5;
    TextView questionTxt;
    Button[] options;
    int questionNum, answer, pointsWon;
    final Random rand = new Random();
    MediaPlayer BtnClickASound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        HashMap<String, Integer> map = new HashMap<>();
        map.put(CONST.ACTIVITY_QUESTION, 1);
        Splash.SendScreenViews(map, sharedPref.getInt("id", -1), sharedPref.edit());

        BtnClickASound = MediaPlayer.create(this, R.raw.btn_click);
        questionTxt = findViewById(R.id.questionTxt);
        options = new Button[]{findViewById(R.id.option1), findViewById(R.id.option2), findViewById(R.id.option3)};
        View.OnClickListener answered = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the chosen number, so no index lookup is needed.
                Answer(Integer.parseInt(((Button) v).getText().toString()));
            }
        };
        for (Button option : options) {
            option.setOnClickListener(answered);
        }
        NextQuestion();
    }

    private void NextQuestion() {
        // Each addend is 1 to 20, so the answer runs from 2 to 40 and no choice can go below 0.
        int a = rand.nextInt(20) + 1;
        int b = rand.nextInt(20) + 1;
        answer = a + b;
        questionTxt.setText((questionNum + 1) + "/" + QUESTIONS + ":  " + a + " + " + b + " = ?");
        // The wrong choices lie next to the answer, one on each side or both above or below it.
        int right = rand.nextInt(options.length);
        for (int i = 0; i < options.length; i++) {
            // Button i shows answer + i - right, so only button number right shows the answer;
            // e.g. answer 17 with right 0 gives 17, 18, 19, and with right 2 gives 15, 16, 17.
            options[i].setText(String.valueOf(answer + i - right));
        }
    }

    @Override
    public void onDestroy() {
        // The player keeps its resource for as long as the screen lives, so it is released as the
        // screen ends.
        BtnClickASound.release();
        super.onDestroy();
    }

    private void Answer(int chosen) {
        BtnClickASound.start();
        if (chosen == answer) {
            pointsWon++;
        }
        // The counter moves on whether or not the answer was right, so every round takes exactly
        // QUESTIONS answers.
        questionNum++;
        if (questionNum < QUESTIONS) {
            NextQuestion();
            return;
        }

        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor edits = sharedPref.edit();
        // Adds to the stored total rather than replacing it; e.g. 10 stored plus 5 won writes 15.
        edits.putInt("points", sharedPref.getInt("points", 0) + pointsWon);
        edits.apply();
        // apply has already updated the in-memory prefs, so the points read back here include this
        // round's win.
        MainActivity.SetCurrency(this, sharedPref.getInt("tickets", 0), sharedPref.getInt("points", 0), sharedPref.getInt("id", -1));

        Intent congrats = new Intent(getApplicationContext(), Congrats.class);
        // Congrats receives only this round's win, not the new total.
        congrats.putExtra("points", pointsWon);
        startActivity(congrats);
        // Finished so back from Congrats does not return to a completed round.
        finish();
    }
}
