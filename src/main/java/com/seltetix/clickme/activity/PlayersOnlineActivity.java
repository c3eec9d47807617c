package com.seltetix.clickme.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seltetix.clickme.R;
import com.seltetix.clickme.model.Room;
import com.seltetix.clickme.utils.AdapterListviewPlayers;
import com.seltetix.clickme.utils.Utils;

import java.util.ArrayList;

public class PlayersOnlineActivity extends AppCompatActivity {

    private AppCompatActivity appCompatActivity;
    private FirebaseDatabase database;
    private DatabaseReference gamesDatabaseReference;
    private DatabaseReference playersDatabaseReference;
    private DatabaseReference roomsDatabaseReference;
    private DatabaseReference roomDatabaseReference;
    private DatabaseReference playerDatabaseReference;
    private ValueEventListener roomValueEventListener;
    private ArrayList<Room> roomList;
    private ListView playersListView;
    private Room roomRival;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;
    private AdapterListviewPlayers adapterListviewPlayers;
    private AlertDialog alert;
    private MediaPlayer mediaPlayer;
    private ValueEventListener playerValueEventListener;
    private ValueEventListener roomsValueEventListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.fullScreen(this);
        setContentView(R.layout.activity_players_online);

        initComponents();


    }

    private void initComponents() {

        // Obtendo app compat activity
        appCompatActivity = this;

        // Definir instancia firebasedatabase
        database = FirebaseDatabase.getInstance();

        // Instanciar lista de rooms
        roomList = new ArrayList<>();

        // Declara e atribui ao identificador
        playersListView = findViewById(R.id.playersListview);
        playersListView.setEmptyView(findViewById(R.id.playersEmptyTextView));

        // Instancias as prefs
        prefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Editor as prefs
        editor = prefs.edit();

        // Definir referência games
        gamesDatabaseReference = database.getReference("games");

        // Definir referência aos rooms
        roomsDatabaseReference = database.getReference("rooms");

        // Definir referência aos players
        playersDatabaseReference = database.getReference("players");

        // Definir referência ao jogador atual
        playerDatabaseReference = database.getReference("players/" + prefs.getString("id",""));

        // Definir referencia a sala do jogador atual
        roomDatabaseReference = database.getReference("rooms/" + prefs.getString("id",""));

        // Instanciar progressdialog
        progressDialog = new ProgressDialog(appCompatActivity);

        // Defini mediaplayer do alert
        mediaPlayer = MediaPlayer.create(this, R.raw.alert);
        mediaPlayer.setLooping(true);

        // Seta os valores padrões
        playerDatabaseReference.child("locked").setValue("false");
        playerDatabaseReference.child("idGame").setValue("");

        // Adiciona os value event listeners
        addRoomsValueEventListener();
        addPlayerValueEventListener();

    }

    private void addPlayerValueEventListener() {


        // Adiciona comportamento no valueeventlistener
        playerValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Validando locked
                if (Boolean.parseBoolean(dataSnapshot.child("locked").getValue().toString()) &&
                        !dataSnapshot.child("idGame").getValue().toString().isEmpty()) {



                    // Limpar sala
                    roomDatabaseReference.removeValue();

                    //Verifica se a caixa de dialogo está sendo exibida
                    if (progressDialog.isShowing()) progressDialog.dismiss();

                    // Iniciar a nova atividade
                    Intent intent = new Intent(appCompatActivity, PlayOnlineActivity.class);
                    intent.putExtra("id", prefs.getString("id",""));
                    intent.putExtra("idGame", dataSnapshot.child("idGame").getValue().toString());
                    // idRival and usernameRival come from prefs. The accepting side stores both on
                    // Yes, and the inviting side stores both when tapping a row.
                    intent.putExtra("idRival", prefs.getString("idRival",""));
                    intent.putExtra("usernameRival", prefs.getString("usernameRival",""));
                    startActivity(intent);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        // Adiciona o evento add o player
        playerDatabaseReference.addValueEventListener(playerValueEventListener);


    }

    private void addRoomValueEventListener() {

        // Adiciona comportamento do evento
        roomValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                // Obtendo a sala
                final Room room = dataSnapshot.getValue(Room.class);

                // Validando se existe um convite para carregar
                if (dataSnapshot.getValue() != null && room!= null &&
                        room.getIdRival() != null && room.getIdRival().length() > 0) {

                    // Criação do builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);

                    // Atribuido string e alterando para o nome de usuario
                    String message = getString(R.string.activity_players_online_dialog_message).
                            replace(
                                    "xxx" ,
                                    room.getUsernameRival()
                            );

                    builder.setCancelable(false);
                    builder.setTitle(R.string.activity_players_online_games);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Fecha a caixa de dialogo
                            progressDialog.dismiss();

                            // Para o som do alerta
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                mediaPlayer.seekTo(0);
                            }

                            // Obtendo id temporario partida
                            String temporarioIdGame = gamesDatabaseReference.push().getKey();

                            // Bloqueando o jogador para interatividades VS
                            playerDatabaseReference.child("locked").setValue("true");
                            playerDatabaseReference.child("idGame").setValue(temporarioIdGame);

                            // Bloqueando o jogador para interatividades
                            playersDatabaseReference.child(room.getIdRival()).child("locked").setValue("true");
                            playersDatabaseReference.child(room.getIdRival()).child("idGame").setValue(temporarioIdGame);

                            // Definindo o id rival no nivel local
                            editor.putString("idRival", room.getIdRival());

                            // Definindo o username rival
                            editor.putString("usernameRival", room.getUsernameRival());

                            // Efetivando a gravação
                            editor.commit();


                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Salvando a mensagem e informando ao jogador que não quis jogar e resentando a sala
                            Room resetRoom = new Room(roomDatabaseReference.getKey(), room.getUsername(), "", "");
                            roomDatabaseReference.setValue(resetRoom);

                            // Fecha a caixa de dialogo
                            progressDialog.dismiss();

                            // Para o som do alerta
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                mediaPlayer.seekTo(0);
                            }

                        }
                    });

                    alert = builder.create();
                    alert.show();

                    // Chama o som do alerta
                    mediaPlayer.start();

                } else {

                    //Verifica se a caixa de dialogo está sendo exibida
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (alert != null && alert.isShowing()) {
                        // Para o som do alerta
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);
                        }

                        // Destruindo o alert
                        alert.dismiss();
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        // Adiciona o evento add
        roomDatabaseReference.addValueEventListener(roomValueEventListener);


    }

    private void addRoomsValueEventListener() {

        // Adiciona evento add
        roomsValueEventListener = roomsDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Obtendo todos os filhos
                Iterable<DataSnapshot> rooms = dataSnapshot.getChildren();

                // Limpar o historico
                roomList.clear();

                // Percorrer todos os filhos do roms
                for (DataSnapshot itemRoom : rooms) {

                    // Obter apenas os username diferente de mim mesmo
                    if (!itemRoom.getKey().equals(prefs.getString("id",""))) {

                        // Criando um elemento com valores vazios
                        Room room = new Room("", "", "", "");

                        // Salvando conteúdo do JSON na nossa instância
                        try {
                            room = itemRoom.getValue(Room.class);
                        } catch (Exception e) {

                        }

                        // Adicionando este objeto a lista de salas
                        roomList.add(room);

                    }

                }

                // Instanciando adapter
                adapterListviewPlayers = new AdapterListviewPlayers(appCompatActivity, roomList);

                // Setando adaptador no listview
                playersListView.setAdapter(adapterListviewPlayers);

                // Adiciona ação como se fosse onclick
                playersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        // Atualização a sala do jogador para visualizar a partida
                        DatabaseReference rivalRoomDatabaseReference = database.getReference("rooms/" + roomList.get(position).getId());

                        // Definir o jogador rival
                        roomRival = roomList.get(position);

                        // Definindo o id rival oposto
                        roomRival.setIdRival(prefs.getString("id",""));

                        // Definindo o username rival oposto
                        roomRival.setUsernameRival(prefs.getString("username",""));

                        // Atualiza os dados de conexão do rival
                        rivalRoomDatabaseReference.setValue(roomRival);

                        // Definindo o id rival no nivel local
                        editor.putString("idRival", roomRival.getId());

                        // Definindo o username rival
                        editor.putString("usernameRival", roomRival.getUsername());

                        // Efetivando a gravação
                        editor.commit();

                        // Definido titulo e mensagem de espera
                        progressDialog.setTitle(getString(R.string.activity_players_online_dialog_wait_title));
                        progressDialog.setMessage(getString(R.string.activity_players_online_dialog_wait_message));

                        // Não deixa cancelar ao tocar em qualquer lugar da tela
                        progressDialog.setCancelable(false);

                        // Mostra em tela
                        progressDialog.show();

                        // If the progress dialog is still open after 7000 ms, no answer came. The
                        // invite fields in the rival's room are cleared and a toast is shown. A
                        // reply that dismisses the dialog first makes this a no-op.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The reference is rebuilt from roomRival, which a later tap may
                                // have replaced, so the timeout acts on the most recently invited
                                // room.
                                DatabaseReference rivalRoomDatabaseReference = database.getReference("rooms/" + roomRival.getId());

                                if (progressDialog.isShowing()) {

                                    // Remover informações se o rival nao respondeu
                                    roomRival.setIdRival("");
                                    roomRival.setUsernameRival("");
                                    rivalRoomDatabaseReference.setValue(roomRival);

                                    // Fecha a caixa de dialogo
                                    progressDialog.dismiss();

                                    Toast.makeText(getApplicationContext(), R.string.activity_players_online_toast_wait_message, Toast.LENGTH_SHORT).show();

                                }
                            }
                        }, 7000);

                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Remove valueeventlistener
        roomDatabaseReference.removeEventListener(roomValueEventListener);

        // Removendo do banco de daTOS
        roomDatabaseReference.removeValue();

        // Remover o valueeventlistener
        playerDatabaseReference.removeEventListener(playerValueEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Inserir a sala
        Room room = new Room(
                prefs.getString("id",""),
                prefs.getString("username",""),
                "",
                ""
        );

        // Salva no banco de dados
        roomDatabaseReference.setValue(room);

        // Adiciona o evento da conexão
        addRoomValueEventListener();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Remove valueeventlistener
        roomDatabaseReference.removeEventListener(roomValueEventListener);

        // Removendo do banco de daTOS
        roomDatabaseReference.removeValue();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Remove valueeventlistener
        roomDatabaseReference.removeEventListener(roomValueEventListener);

        // Removendo do banco de daTOS
        roomDatabaseReference.removeValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the rooms and player listeners
        roomsDatabaseReference.removeEventListener(roomsValueEventListener);
        playerDatabaseReference.removeEventListener(playerValueEventListener);

        // Releasing the alert player
        mediaPlayer.release();
    }
}
