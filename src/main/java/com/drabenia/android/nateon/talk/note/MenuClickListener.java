/*
 * Dispatches taps on the painting menu. The draw, erase and effect tabs each pick a panel and a
 * paint mode, the photo item opens the system picker, and erase-all asks the activity for
 * confirmation. selectMenuButton keeps the three tabs mutually exclusive. It disables the chosen
 * tab and gives it the selected background, re-enables the others with the off background, and
 * makes the color bar, seek bar, effect panel and divider images follow the choice.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.drabenia.android.nateon.R;

final class MenuClickListener implements View.OnClickListener
{
    final NoteFingerPaintActivity activity;

    MenuClickListener(NoteFingerPaintActivity activity)
    {
        this.activity = activity;
    }

    private void selectMenuButton(ImageButton button)
    {
        if (button == this.activity.drawButton)
        {
            this.activity.drawButton.setEnabled(false);
            // The menu body grows or shrinks by the color bar's height only when the bar's
            // visibility actually changes, so repeated taps do not add up. With a 200-pixel body
            // and a 60-pixel bar, drawing gives 260, and any other tab returns it to 200.
            if (this.activity.colorBar.getVisibility() == View.GONE)
                this.activity.menuBody.getLayoutParams().height += this.activity.colorBar.getHeight();
            
            this.activity.colorBar.setVisibility(View.VISIBLE);
            this.activity.dividerLine1.setImageResource(R.drawable.handletter_line_p);
            this.activity.dividerLine2.setImageResource(R.drawable.handletter_line);
            this.activity.dividerLine3.setImageResource(R.drawable.handletter_line);
        }
        else
        {
            this.activity.drawButton.setEnabled(true);
            if (this.activity.colorBar.getVisibility() == View.VISIBLE)
                this.activity.menuBody.getLayoutParams().height -= this.activity.colorBar.getHeight();
            
            this.activity.colorBar.setVisibility(View.GONE);
            this.activity.drawButton.setBackgroundResource(R.drawable.handletter_menu_off);
        }
        if (button == this.activity.effectMenuButton)
        {
            this.activity.effectMenuButton.setEnabled(false);
            // INVISIBLE, unlike GONE, keeps the seek bar's space in the layout while the effect
            // panel is shown.
            this.activity.penWidthSeekBar.setVisibility(View.INVISIBLE);
            this.activity.effectLayout.setVisibility(View.VISIBLE);
            this.activity.dividerLine1.setImageResource(R.drawable.handletter_line_p);
            this.activity.dividerLine2.setImageResource(R.drawable.handletter_line_p);
            this.activity.dividerLine3.setImageResource(R.drawable.handletter_line);
        }
        else
        {
            this.activity.effectMenuButton.setEnabled(true);
            this.activity.penWidthSeekBar.setVisibility(View.VISIBLE);
            this.activity.effectLayout.setVisibility(View.INVISIBLE);
            this.activity.effectMenuButton.setBackgroundResource(R.drawable.handletter_menu_off);
        }
        if (button == this.activity.eraseMenuButton)
        {
            this.activity.eraseMenuButton.setEnabled(false);
            this.activity.dividerLine1.setImageResource(R.drawable.handletter_line);
            this.activity.dividerLine2.setImageResource(R.drawable.handletter_line_p);
            this.activity.dividerLine3.setImageResource(R.drawable.handletter_line_p);
        }
        else
        {
            this.activity.eraseMenuButton.setEnabled(true);
            this.activity.eraseMenuButton.setBackgroundResource(R.drawable.handletter_menu_off);
        }
        // The chosen tab takes the selected background; the branches above gave every other tab
        // the off background.
        button.setBackgroundResource(R.drawable.handletter_menu);
    }

    public final void onClick(View view)
    {
        // Dispatch is by view id, so views sharing this listener must carry one of these five ids;
        // any other id is ignored.
        int id = view.getId();
        Intent intent = null;
        switch (id)
        {
        case R.id.menu_draw:
            selectMenuButton(this.activity.drawButton);
            this.activity.setMode(NoteFingerPaintActivity.MODE_RESTORE);
            break;

        case R.id.menu_erase:
            selectMenuButton(this.activity.eraseMenuButton);
            // Erase is the mode the canvas draws with direct points and lines, and the preview
            // shows as an outline circle.
            this.activity.setMode(NoteFingerPaintActivity.MODE_ERASE);
            break;

        case R.id.menu_effect:
            selectMenuButton(this.activity.effectMenuButton);
            // The effect tab also starts in MODE_RESTORE; the effect buttons then pick a mode.
            this.activity.setMode(NoteFingerPaintActivity.MODE_RESTORE);
            break;

        case R.id.menu_photo:
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The picked image comes back through the activity's onActivityResult under request
            // code 2, so the two values must match.
            this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.extra_select_picture)), 2);
            break;

        case R.id.menu_erase_all:
            // Nothing is erased here; showEraseAllConfirm in the activity decides what follows.
            this.activity.showEraseAllConfirm();
            break;
        }
    }
}
