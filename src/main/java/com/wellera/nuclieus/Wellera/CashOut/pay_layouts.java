/*
 * Shows the withdrawal form for one cash-out method and sends the request. The num extra picks one
 * of six layouts to inflate into R.id.llout, and the bal extra caps the amount. The user's email
 * is found as in cout_fragment: from Firebase, or else local contact 1. Each submit handler checks
 * the fields with isEmpty and isAmount, parses the amount as a Float, refuses it when it is above
 * bal, and otherwise runs sendRequest with the method number, the user's email, the payee details
 * and the amount, all as strings.
 */
package com.wellera.nuclieus.Wellera.CashOut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.R;

public class pay_layouts extends AppCompatActivity {

    EditText etemail;
    Button submit;
    EditText etamount;
    EditText etmob;
    String payemail;
    String mob;
    /**
     * Shared by all six handlers, and set on each submit that passes the field checks.
     */
    Float amount;
    DBHelper db;
    String email;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layouts);



        Bundle extras = getIntent().getExtras();
        // num arrives as a boxed Integer and is unboxed; a value outside 1 to 6 matches no branch,
        // so llout stays empty and no submit handler exists.
        int k = (int) extras.get("num");

        // Balance passed from cout_fragment, taken at the Float precision of the entered amount so
        // that the whole balance can be withdrawn; 100.5 against a bal of 100.0 shows
        // "Insufficient Balance".
        final Float bal = ((Double) extras.get("bal")).floatValue();

        mAuth = FirebaseAuth.getInstance();
        db = new DBHelper(getApplicationContext());


        // Same email lookup as in cout_fragment: Firebase first, else column 1 of contact 1 from
        // DBHelper.
        if (mAuth.getCurrentUser() != null) {
            email = mAuth.getCurrentUser().getEmail();
        }else {
            db.open();
            email = db.getContact(1).getString(1);
            db.close();
        }


        if (k == 1){

            LinearLayout item = findViewById(R.id.llout);

            // Inflated with no parent, so the root's layout_ attributes in the XML are dropped and
            // addView gives it the container's default layout parameters.
            View child = getLayoutInflater().inflate(R.layout.amazon_layout,null);

            item.addView(child);

            // In every form layout the first field has the id editText and the amount field the id
            // etext; in this form the first field holds the payee email.
            etemail = child.findViewById(R.id.editText);

            etamount = child.findViewById(R.id.etext);

            submit = child.findViewById(R.id.button10);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Whitespace-only entries count as empty, so "  " is rejected here, and so is an
                    // amount that reads as no number, such as ".".
                    if (!isAmount(etamount) || isEmpty(etemail)){
                        Toast.makeText(getApplicationContext(),"Enter all details", Toast.LENGTH_SHORT).show();



                    }else {

                        payemail = etemail.getText().toString();

                        // isAmount has passed, so this parse does not throw; Float.valueOf trims
                        // surrounding spaces, so " 12.5 " becomes 12.5.
                        amount = Float.valueOf(etamount.getText().toString());

                        // Equal amounts pass: with bal 100.0, an amount of 100 is sent.
                        if (amount > bal) {

                            Toast.makeText(getApplicationContext(),"Insufficient Balance", Toast.LENGTH_SHORT).show();

                        } else {
                            // Arguments in order: method "1", the user's email, the payee email
                            // and the amount as Float text; String.valueOf turns a whole amount of
                            // 100 into "100.0".
                            new sendRequest(pay_layouts.this, pay_layouts.this).execute(String.valueOf(1), email, payemail, String.valueOf(amount));
                        }
                    }
                }
            });

        }else if(k == 2){

            LinearLayout item = findViewById(R.id.llout);

            View child = getLayoutInflater().inflate(R.layout.tez_layout,null);

            item.addView(child);

            // For the Tez, Paytm and PhonePe forms, the first field is kept in mob as a mobile
            // number instead of in payemail.
            etmob = child.findViewById(R.id.editText);

            etamount = child.findViewById(R.id.etext);

            submit = child.findViewById(R.id.button10);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (!isAmount(etamount) || isEmpty(etmob)){
                        Toast.makeText(getApplicationContext(),"Enter all details", Toast.LENGTH_SHORT).show();



                    }else {

                        mob = etmob.getText().toString();

                        amount = Float.valueOf(etamount.getText().toString());

                        if (amount > bal) {

                            Toast.makeText(getApplicationContext(),"Insufficient Balance", Toast.LENGTH_SHORT).show();

                        } else {
                           // Same argument order as the Amazon form, with "2" and the mobile
                           // number in place of the payee email.
                           new sendRequest(pay_layouts.this, pay_layouts.this).execute(String.valueOf(2), email, mob, String.valueOf(amount));
                        }
                    }

                }
            });

        }else if (k == 3){

            LinearLayout item = findViewById(R.id.llout);

            View child = getLayoutInflater().inflate(R.layout.flipkart_layout,null);

            item.addView(child);

            etemail = child.findViewById(R.id.editText);

            etamount = child.findViewById(R.id.etext);

            submit = child.findViewById(R.id.button10);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isAmount(etamount) || isEmpty(etemail)){
                        Toast.makeText(getApplicationContext(),"Enter all details", Toast.LENGTH_SHORT).show();




                    }else {
                        payemail = etemail.getText().toString();

                        amount = Float.valueOf(etamount.getText().toString());

                        if (payemail.equals(null) && amount.equals(null)) {

                        } else {
                            if (amount > bal) {

                                Toast.makeText(getApplicationContext(),"Insufficient Balance", Toast.LENGTH_SHORT).show();

                            } else {

                                // Same argument order as the Amazon form, with method "3".
                                new sendRequest(pay_layouts.this, pay_layouts.this).execute(String.valueOf(3), email, payemail, String.valueOf(amount));
                            }
                        }
                    }
                }
            });

        }else if (k == 4){

            LinearLayout item = findViewById(R.id.llout);

            View child = getLayoutInflater().inflate(R.layout.paytm_layout,null);

            item.addView(child);

            etmob = child.findViewById(R.id.editText);

            etamount = child.findViewById(R.id.etext);

            submit = child.findViewById(R.id.button10);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (!isAmount(etamount) || isEmpty(etmob)){
                        Toast.makeText(getApplicationContext(),"Enter all details", Toast.LENGTH_SHORT).show();


                    }else {
                        mob = etmob.getText().toString();

                        amount = Float.valueOf(etamount.getText().toString());

                        if (amount > bal  ){

                            Toast.makeText(getApplicationContext(),"Insufficient Balance", Toast.LENGTH_SHORT).show();

                        }else {

                            // Same order again, with method "4" and the mobile number.
                            new sendRequest(pay_layouts.this, pay_layouts.this).execute(String.valueOf(4),email,mob,String.valueOf(amount));
                        }
                    }
                }
            });

        }else if (k == 5){

            LinearLayout item = findViewById(R.id.llout);

            View child = getLayoutInflater().inflate(R.layout.phonepe_layout,null);

            item.addView(child);

            etmob = child.findViewById(R.id.editText);

            etamount = child.findViewById(R.id.etext);

            submit = child.findViewById(R.id.button10);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isAmount(etamount) || isEmpty(etmob)){
                        Toast.makeText(getApplicationContext(),"Enter all details", Toast.LENGTH_SHORT).show();



                    }else {

                        mob = etmob.getText().toString();

                        amount = Float.valueOf(etamount.getText().toString());

                        if (amount > bal){

                            Toast.makeText(getApplicationContext(),"Insufficient Balance", Toast.LENGTH_SHORT).show();

                        }else {

                            new sendRequest(pay_layouts.this, pay_layouts.this).execute(String.valueOf(5),email,mob,String.valueOf(amount));
                        }
                    }
                }
            });

        }else if(k == 6){

            LinearLayout item = findViewById(R.id.llout);

            View child = getLayoutInflater().inflate(R.layout.bank_layout,null);

            item.addView(child);

            // The bank form has five text fields plus the amount; they are local finals captured
            // by the handler, not fields of the activity.
            final EditText etname = child.findViewById(R.id.editText);

            final EditText etbname = child.findViewById(R.id.editText1);

            final EditText etbrname = child.findViewById(R.id.editText2);

            final EditText etaccno = child.findViewById(R.id.editText3);

            final EditText etifsc = child.findViewById(R.id.editText4);

            // This local etamount shadows the activity field of the same name, so the bank handler
            // checks its own amount field.
            final EditText etamount = child.findViewById(R.id.etext);

            submit = child.findViewById(R.id.button10);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // All five text fields must hold something other than whitespace, and the
                    // amount must parse.
                    if (!isAmount(etamount) || isEmpty(etname) || isEmpty(etbname) || isEmpty(etbrname) || isEmpty(etaccno) || isEmpty(etifsc)){
                        Toast.makeText(getApplicationContext(),"Enter all details", Toast.LENGTH_SHORT).show();


                    }else {

                        String bname = etbname.getText().toString();

                        String brname = etbrname.getText().toString();

                        String accno = etaccno.getText().toString();

                        String ifsc = etifsc.getText().toString();

                        String name = etname.getText().toString();

                        amount = Float.valueOf(etamount.getText().toString());

                        if (amount > bal ) {

                            Toast.makeText(getApplicationContext(),"Insufficient Balance", Toast.LENGTH_SHORT).show();

                        } else {

                            // Eight arguments: "6", the user's email, then name, bname, brname,
                            // accno and ifsc in the order of their field ids editText to
                            // editText4, and last the amount.
                            new sendRequest(pay_layouts.this, pay_layouts.this).execute(String.valueOf(6), email, name, bname, brname, accno, ifsc, String.valueOf(amount));
                        }
                    }
                }
            });

        }

    }


    /**
     * Trims before measuring, so text of only spaces counts as empty; a length is never negative,
     * so <= 0 acts as == 0.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() <= 0;
    }

    /**
     * True for text that reads as an amount, such as "12" or " 12.5 "; "", "." or "12a" is not one.
     */
    private boolean isAmount(EditText etText) {
        // Only NumberFormatException is caught, and the parsed value is discarded for the caller
        // to parse again; text such as "NaN" or "Infinity" also passes, as Float.valueOf accepts
        // it.
        try {
            Float.valueOf(etText.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
