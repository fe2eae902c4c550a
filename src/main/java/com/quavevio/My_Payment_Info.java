/*
 * Fills the three text fields from SetAndGet's order ID, item name and price, which the ordering
 * screen must set before starting this one. The Pay button reads the same values again at click
 * time. It passes them to the gateway activity as String extras, with the device ID as the
 * customer ID.
 */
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
 * Order summary after Purchase_Quality_Option or SubscriptionPlan made an order; Pay goes to the gateway.
 */
public class My_Payment_Info extends AppCompatActivity {

    public Toolbar toolbar;
    private TextView orderid_txt, item_txt, amount_txt;
    private Button pay;
    final Context myApp = this;
    SetAndGet ObjSetOrget = new SetAndGet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_payment_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        orderid_txt = (TextView) findViewById(R.id.orderid_txt);
        item_txt = (TextView) findViewById(R.id.item_txt);
        amount_txt = (TextView) findViewById(R.id.amount_txt);
        pay = (Button) findViewById(R.id.pay_btn);

        orderid_txt.setText(ObjSetOrget.getOrderID());
        item_txt.setText(ObjSetOrget.getorderFilmName());
        amount_txt.setText(ObjSetOrget.getMrp());

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(myApp, CallPaytmGateway.class);
                i.putExtra("ORDER_ID", ObjSetOrget.getOrderID());
                i.putExtra("CUST_ID", ObjSetOrget.getDeviceID());
                // The amount sent is the same Mrp text shown above, passed as a String and not
                // parsed here.
                i.putExtra("TXN_AMOUNT", ObjSetOrget.getMrp());
                startActivity(i);
            }
        });
    }
}
