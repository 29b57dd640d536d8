/*
 * Shows a screen with one button that opens the system share chooser with a plain-text invitation
 * message. It also passes R.id.nav_share to the hosting Drawer's setOnBackPressedListener.
 */
package com.wellera.nuclieus.Wellera.Stats;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellera.nuclieus.Wellera.General.Drawer;
import com.wellera.nuclieus.Wellera.R;

public class invites extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invites, container, false);

        Button invite = view.findViewById(R.id.button5);

        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInvite();
            }
        });

        // getActivity() must be a Drawer, or this cast throws ClassCastException.
        Drawer drawer = (Drawer) getActivity();
        drawer.setOnBackPressedListener(R.id.nav_share);

        return view;
    }

    /**
     * Builds an ACTION_SEND intent with a subject and a text that ends in the invite link, then
     * wraps it in a chooser titled "Share via". Any exception while doing so is caught and
     * ignored, so the click then leaves the screen unchanged.
     */
    private void shareInvite(){

        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Wellera,the App that Cashes Out.");
            String strShareMessage = "\nWellera,the App that Cashes Out.\n"+"Start playing games on Wellera and Earn real Cash from it..\n";
            strShareMessage = strShareMessage + "https://share.example/invite";
            i.putExtra(Intent.EXTRA_TEXT, strShareMessage);
            startActivity(Intent.createChooser(i, "Share via"));
        } catch(Exception e) {
        }
    }
}
