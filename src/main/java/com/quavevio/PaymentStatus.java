package com.quavevio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Result of a payment, from the gateway's answer that CallPaytmGateway hands on as String extras.
 */
public class PaymentStatus extends AppCompatActivity {

    public Toolbar toolbar;
    private TextView orderid_txt, amount_txt, txtId_txt, respMsg_txt, txnStatus_txt;
    private Button home;
    final Context myApp = this;
    SetAndGet ObjSetOrget = new SetAndGet();
    private DbTools obj = new DbTools();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_status);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DbTools.myApp = this;

        orderid_txt = (TextView) findViewById(R.id.orderid_txt);
        amount_txt = (TextView) findViewById(R.id.amount_txt);
        txtId_txt = (TextView) findViewById(R.id.txtId_txt);
        respMsg_txt = (TextView) findViewById(R.id.respMsg_txt);
        txnStatus_txt = (TextView) findViewById(R.id.txnStatus_txt);
        home = (Button) findViewById(R.id.home_btn);

        Intent intent = getIntent();
        String TxnStatus = intent.getStringExtra("TxnStatus");
        orderid_txt.setText(intent.getStringExtra("ORDER_ID"));
        amount_txt.setText(intent.getStringExtra("TXN_AMOUNT"));
        txtId_txt.setText(intent.getStringExtra("TXNID"));
        respMsg_txt.setText(intent.getStringExtra("RespMsg"));
        txnStatus_txt.setText(TxnStatus);

        if (savedInstanceState == null && "TXN_SUCCESS".equals(TxnStatus)) {
            // The bought film joins "my movies": its catalogue row is copied into tblmyMovie
            // (a plan or a show has no catalogue row, so nothing is copied for them).
            obj.CreatDB();
            obj.mydb.execSQL("Insert or ignore into tblmyMovie Select * from tblStoreItems where p_name=?",
                    new Object[]{ObjSetOrget.getorderFilmName()});
            obj.mydb.close();
        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    // CallPaytmGateway is still below in the back stack, so back leads home as well.
    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        Intent i = new Intent(myApp, NavigationMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
