/*
 * Runs one online ten-second clicking match between the local player and a rival, kept in step
 * through Firebase Realtime Database under games/<idGame>, where each player id holds clicks,
 * isFinished and isReplayed as strings. initComponents resets the local player's entry and
 * attaches two listeners: one on the whole game node that picks the winner once both players are
 * finished, and one on the rival's entry that mirrors their score and replay request. A looping
 * beep plays for three seconds, then initGame enables tapping and starts the countdown, and the
 * countdown's end marks the local player finished. Once both players ask for a replay,
 * checkValuesReplayed removes the listeners and relaunches the activity with the same intent.
 */
package com.seltetix.clickme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seltetix.clickme.R;
import com.seltetix.clickme.model.Player;
import com.seltetix.clickme.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PlayOnlineActivity extends AppCompatActivity {

    private FirebaseDatabase database;
    private DatabaseReference gamePlayerDatabaseReference;
    private DatabaseReference gamePlayerRivalDatabaseReference;
    private DatabaseReference gameDatabaseReference;
    private DatabaseReference playerDatabaseReference;
    /**
     * Both listeners are kept in fields so that checkValuesReplayed and onDestroy can detach
     * exactly these instances.
     */
    private ValueEventListener gameDatabaseValueEventListener;
    private ValueEventListener gamePlayerRivalValueEventListener;
    private SharedPreferences prefs;
    private MediaPlayer mP;
    private CountDownTimer countDownTimer;
    private Player playerOne;
    private Handler handler;
    private Animation animation;
    private AbsoluteLayout absoluteLayout;
    private TextView chronometerTextView;
    private ImageButton replayImageButton;
    private TextView pointPlayerOneTextView;
    private TextView pointPlayerTwoTextView;
    private ImageButton playerOneImageButton;
    private ImageButton playerTwoImageButton;
    private LottieAnimationView celebrationLottieAnimationView;
    private LottieAnimationView countDownTextViewAnimation;
    /**
     * isReplayed is the local replay request, isReplayedRival is the last value read from the
     * rival's entry, and isFinishedGame makes sure the result is shown only once per activity
     * instance.
     */
    private boolean isReplayed;
    private boolean isReplayedRival;
    private boolean isFinishedGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.fullScreen(this);
        setContentView(R.layout.activity_play_online);

        initComponents();
    }

    /**
     * Order matters here: the local entry is reset before the listeners are attached, and the
     * views are looked up before any listener that writes to them.
     */
    private void initComponents() {

        // Definir preferencias
        prefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        //Definir instancia firebasedatabase
        database = FirebaseDatabase.getInstance();
        isReplayed = false;
        isReplayedRival = false;
        isFinishedGame = false;

        // Definir referência ao players
        playerDatabaseReference = database.getReference("players/" + prefs.getString("id", ""));

        // Definir referência ao games
        gameDatabaseReference = database.getReference("games/" +
                getIntent().getExtras().getString("idGame") +
                "/");

        // Definir referência ao player game
        gamePlayerDatabaseReference = database.getReference("games/" +
                getIntent().getExtras().getString("idGame") +
                "/" + prefs.getString("id", ""));

        // Definir referência ao player adversario game
        gamePlayerRivalDatabaseReference = database.getReference("games/" +
                getIntent().getExtras().getString("idGame") +
                "/" + getIntent().getExtras().getString("idRival"));

        // Setar valor inicial do player
        Map<String, String> map = new HashMap<>();
        // All values are written as strings; the listeners read them back with Integer.parseInt
        // and Boolean.parseBoolean. setValue replaces the whole entry, so a relaunched round
        // starts at clicks "0" and isFinished "false", even if the previous round left "true".
        map.put("clicks", "0");
        map.put("isFinished", "false");
        map.put("isReplayed", String.valueOf(isReplayed));
        gamePlayerDatabaseReference.setValue(map);

        // Definir manipulador global
        handler = new Handler();

        // Definir absolute layout
        absoluteLayout = findViewById(R.id.absoluteLayout);

        // Atribuir animação
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_out);

        // Declarar e atribuir instancia textview menor
        chronometerTextView = findViewById(R.id.chronometerTextView);
        pointPlayerOneTextView = findViewById(R.id.pointPlayerOneTextView);
        pointPlayerTwoTextView = findViewById(R.id.pointPlayerTwoTextView);
        playerOneImageButton = findViewById(R.id.playerOneImageButton);
        playerTwoImageButton = findViewById(R.id.playerTwoImageButton);
        replayImageButton = findViewById(R.id.replayImageButton);
        countDownTextViewAnimation = findViewById(R.id.countDownTextViewAnimation);
        celebrationLottieAnimationView = findViewById(R.id.celebrationLottieAnimationView);

        // Definir tipo de player
        playerOne = new Player();

        // Ação de toque no replay
        replayImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local flag is checked before it is written, so if the rival's request has
                // already arrived the activity relaunches at once. Otherwise the database write is
                // what lets the rival's listener see this request.
                isReplayed = true;
                checkValuesReplayed();
                gamePlayerDatabaseReference.child("isReplayed").setValue(String.valueOf(isReplayed));
                // Girando o botao de replay
                RotateAnimation ra = new RotateAnimation(
                        360,
                        0,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                );
                // Definir tempo da animação
                ra.setDuration(2000);
                // Definir repetição
                ra.setRepeatCount(Animation.INFINITE);
                // Definir interpolação
                ra.setInterpolator(new LinearInterpolator());
                // Rodando a animação
                replayImageButton.startAnimation(ra);


            }
        });

        // Desabilita primeiro o botão
        playerOneImageButton.setEnabled(false);

        // Ação de toque do jogador
        playerOneImageButton.setOnClickListener(new View.OnClickListener() {
            // The button is enabled only between initGame and the countdown's onFinish, so only
            // taps inside the ten seconds count. The new total is read back from getClicks and is
            // shown and stored as the same string.
            @Override
            public void onClick(View view) {
                // Setar um clique atual
                playerOne.setOneClick();

                // Converter o clique em string
                String pointPlayerOne = Integer.toString(playerOne.getClicks());

                // Definir clique atual
                pointPlayerOneTextView.setText(pointPlayerOne);

                // Iniciando animação
                pointPlayerOneTextView.startAnimation(animation);

                // Setar quantidade de click no banco de dados
                gamePlayerDatabaseReference.child("clicks").setValue(pointPlayerOne);
            }
        });

        // Verificando quem é o vencedor do jogo
        gameDatabaseValueEventListener = new ValueEventListener() {
            // Receives the whole game node after any change to either player's entry. Both
            // finished flags start false, so a missing value counts as not finished.
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                boolean terminoJogadorAtual = false;
                boolean terminoJogadorRival = false;

                if (dataSnapshot.child(prefs.getString("id", "")) != null) {
                    terminoJogadorAtual = Boolean.parseBoolean(
                            dataSnapshot.
                                    child(prefs.getString("id", "")).
                                    child("isFinished").
                                    getValue().toString()
                    );
                }

                // The rival's isFinished is parsed only once its value exists, because the rival
                // may not have written its entry when the first snapshot arrives.
                if (dataSnapshot.child(getIntent().getExtras().getString("idRival")) != null &&
                        dataSnapshot.child(getIntent().getExtras().getString("idRival")).child("isFinished") != null &&
                        dataSnapshot.child(getIntent().getExtras().getString("idRival")).child("isFinished").getValue() != null) {
                    terminoJogadorRival = Boolean.parseBoolean(
                            dataSnapshot.
                                    child(getIntent().getExtras().getString("idRival")).
                                    child("isFinished").
                                    getValue().toString()
                    );
                }

                // isFinishedGame is never set back to false in this instance. Later snapshots,
                // such as replay-flag writes, therefore do not recompute the result or replay the
                // celebration.
                if (terminoJogadorAtual && terminoJogadorRival && !isFinishedGame) {
                    isFinishedGame = true;
                    String respMatchEnd = "";
                    int pontPlayerRival = 0;
                    // Scores default to 0, and an empty clicks string also leaves them at 0.
                    int pontCurrentPlayer = 0;

                    // Atribuindo os pontos
                    if (!dataSnapshot.child(prefs.getString("id", "")).child("clicks").getValue().toString().isEmpty())
                        pontCurrentPlayer = Integer.parseInt(dataSnapshot.child(prefs.getString("id", "")).child("clicks").getValue().toString());
                    if (!dataSnapshot.child(getIntent().getExtras().getString("idRival")).child("clicks").getValue().toString().isEmpty())
                        pontPlayerRival = Integer.parseInt(dataSnapshot.child(getIntent().getExtras().getString("idRival")).child("clicks").getValue().toString());

                    // Verficando o vencedor do jogo
                    if (pontCurrentPlayer > pontPlayerRival) {
                        // Example: local clicks "12" and rival clicks "9" parse to 12 > 9, so the
                        // winner text uses the local username from prefs. This is the only branch
                        // that plays the celebration.
                        respMatchEnd = getString(R.string.winner) + " " + prefs.getString("username", "");
                        celebrationLottieAnimationView.setVisibility(View.VISIBLE);
                        celebrationLottieAnimationView.playAnimation();
                    } else if (pontCurrentPlayer == pontPlayerRival) {
                        // Equal counts give a draw, for example 0 and 0 when neither player
                        // tapped.
                        respMatchEnd = getString(R.string.draw);
                    } else {
                        // The rival's display name comes from the intent extra usernameRival, not
                        // from the database.
                        respMatchEnd = getString(R.string.winner) + " " + getIntent().getExtras().getString("usernameRival");
                    }

                    // Mostrando resultado no chronometerTextView
                    chronometerTextView.setText(respMatchEnd + "\n");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // A value listener fires once with the current data and then after every change below
        // games/<idGame>.
        gameDatabaseReference.addValueEventListener(gameDatabaseValueEventListener);

        gamePlayerRivalValueEventListener = new ValueEventListener() {
            // Mirrors the rival's score on screen and tracks whether they have asked for a replay.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Verificando se existem dados
                if (snapshot != null &&
                        snapshot.getValue() != null &&
                        snapshot.child("clicks") != null &&
                        snapshot.child("clicks").getValue() != null) {


                    // Atualizando o clique em tela
                    pointPlayerTwoTextView.setText(snapshot.child("clicks").getValue().toString());
                    // Inicializando a animação
                    pointPlayerTwoTextView.startAnimation(animation);
                }

                // Verificando se existe pedido de replay
                isReplayedRival = false;
                // isReplayedRival was cleared just above, so a deleted or empty rival entry counts
                // as no request.
                if (snapshot != null &&
                        snapshot.getValue() != null &&
                        snapshot.child("isReplayed") != null &&
                        snapshot.child("isReplayed").getValue() != null)
                    isReplayedRival = Boolean.parseBoolean(
                            snapshot.child("isReplayed").getValue().toString()
                    );

                // Covers the case where the local player asked first: the rival's later request
                // triggers the relaunch on this side.
                checkValuesReplayed();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        gamePlayerRivalDatabaseReference.addValueEventListener(gamePlayerRivalValueEventListener);

        // Definir mediaplayer
        mP = MediaPlayer.create(this, R.raw.beep);

        // Definir o countdown
        countDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4500 ms remaining shows "4".
                chronometerTextView.setText(Long.toString(millisUntilFinished / 1000));
            }

            public void onFinish() {
                // Writing isFinished "true" is what lets the game listener on both devices compute
                // the result once both players have done it.
                playerOneImageButton.setEnabled(false);
                gamePlayerDatabaseReference.child("isFinished").setValue("true");
                replayImageButton.setVisibility(View.VISIBLE);
            }
        };

        // Som em loop o beep
        mP.setLooping(true);

        // Comando para iniciar efeito beep
        mP.start();

        // Esperar 3 segundos e iniciar
        handler.postDelayed(new Runnable() {
            // Runs 3000 ms after the beep starts; the beep is halted before the round begins.
            @Override
            public void run() {

                mP.pause();
                mP.stop();

                // Inicializar a contagem
                initGame();
            }
        }, 3000);


    }  // Fim initComponents

    /**
     * Relaunches only when both flags are true. The listeners are detached first so the finishing
     * instance stops reacting to database changes. The same intent is reused, so the new instance
     * gets the same idGame and idRival extras.
     */
    private void checkValuesReplayed() {

        if (isReplayed && isReplayedRival) {

            // Removendo os listerns e criando uma nova instância
            gameDatabaseReference.removeEventListener(gameDatabaseValueEventListener);
            gamePlayerRivalDatabaseReference.removeEventListener(gamePlayerRivalValueEventListener);

            // Chamando a activity novamente
            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
    }

    /**
     * Called by the delayed runnable in initComponents. The button stays disabled from
     * initComponents until this point, so taps during the three-second lead-in are ignored.
     */
    protected void initGame() {

        // Ocultando o layout do absoluto
        absoluteLayout.setVisibility(View.GONE);

        // Habilita o botao
        playerOneImageButton.setEnabled(true);

        // Iniciando a contagem
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {

        // Marks the local player finished so the rival's game listener can settle the result. It
        // then clears locked and idGame on the player record, which the lobby's player listener
        // checks before starting a match.
        super.onBackPressed();

        // Interrompendo o loop
        gamePlayerDatabaseReference.child("isFinished").setValue("true");

        // Destravando o jogador
        playerDatabaseReference.child("locked").setValue("false");

        // Destravando o jogo
        playerDatabaseReference.child("idGame").setValue("");

        // Para o aude beep
        if (mP.isPlaying()) {
            // pause and stop can throw IllegalStateException if the player is in the wrong state,
            // so both calls are wrapped.
            try {
                mP.pause();
                mP.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cancelar callbacks pendentes
        handler.removeCallbacksAndMessages (null);

        // Cancelar o countdown
        countDownTimer.cancel();

        // Cancelando animacao
        countDownTextViewAnimation.cancelAnimation();

        // Finalizando a activty
        finish();
    }

    @Override
    protected void onDestroy() {
        // The condition equals "not both asked for a replay". During a relaunch it keeps this
        // instance from marking the player finished in the round the new instance has just reset.
        super.onDestroy();

        // Interrompendo o loop
        if ((isReplayed && !isReplayedRival) || !isReplayed)
            gamePlayerDatabaseReference.child("isFinished").setValue("true");

        // Removing both listeners, so that a later replay by the rival cannot relaunch this game
        gameDatabaseReference.removeEventListener(gameDatabaseValueEventListener);
        gamePlayerRivalDatabaseReference.removeEventListener(gamePlayerRivalValueEventListener);

        // Releasing the beep, after dropping the pending start of the round that would pause it
        handler.removeCallbacksAndMessages(null);
        mP.release();
    }
}
