/*
 * Binds each map in the shared Messages.messageList to one chat row, keyed by the strings "line1"
 * to "line11", and reuses recycled rows through a MessageViewHolder kept in the row tag. The
 * constructor sizes a per-position bitmap cache in AppConfig and captures the current UTC time
 * once. getView then parses each message's "line3" timestamp and shows its age against that moment
 * as days, hours or minutes. Rows whose "line2" equals the first entry of Messages.userList are
 * drawn as sent, and all others as received. Two state codes pick a lazily loaded status icon, and
 * photo bytes are decoded and scaled once, then served from the cache. Tapping the photo starts
 * Photo for that row's position through MessageClickListener.
 */
package com.dalvavan.whatsmapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Suppresses the lint warning for the SimpleDateFormat built in the constructor without a Locale;
 * its time zone is pinned to UTC explicitly instead.
 */
@SuppressLint("SimpleDateFormat")
public class MessageAdapter extends ArrayAdapter {


    /**
     * Set by the constructor; getView uses it to inflate rows and load drawables, and
     * MessageClickListener uses it to start the photo screen.
     */
    Context context = null;

    public MessageAdapter(android.content.Context ctx) {
        // Backed directly by the static Messages.messageList, so the row count and every position
        // index follow that list.
        super(ctx, R.layout.onemessages, Messages.messageList);

        context = ctx;

        //Inicializar cache de imagenes
        AppConfig.pictureCache = new Bitmap[Messages.messageList.size()];

        // The cache array has one slot per message as the list stood at construction and is
        // indexed by list position, so a position at or past that size has no slot.
        for(int i=0, last=Messages.messageList.size()-1; i<last; i++)
            AppConfig.pictureCache[i] = null;

        //start date config
        messageTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        currentTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // The current instant is formatted in UTC and its six fields are parsed back into
        // currentTime at the same offsets used for message timestamps, so both calendars are read
        // on one basis. It is captured only here, so every age shown is measured from when this
        // adapter was built, not from when a row is drawn.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcNow = sdf2.format(System.currentTimeMillis());
        // timeDiff later holds a millisecond difference as if it were an instant after the epoch,
        // so in UTC its hour and minute fields read the hours and minutes of that difference.
        timeDiff = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The month is reduced by one because Calendar months start at zero; the substring offsets
        // 0-4, 5-7, 8-10, 11-13, 14-16 and 17-19 match the yyyy-MM-dd HH:mm:ss layout.
        currentTime.set(Integer.parseInt(utcNow.substring(0, 4)),
                        Integer.parseInt(utcNow.substring(5, 7)) - 1,
                        Integer.parseInt(utcNow.substring(8, 10)),
                        Integer.parseInt(utcNow.substring(11, 13)),
                        Integer.parseInt(utcNow.substring(14, 16)),
                        Integer.parseInt(utcNow.substring(17, 19)));
        //end date config
    }

    /**
     * Scales both axes by newWidth divided by the source width, so the aspect ratio is kept. For
     * example, 800x600 with newWidth 400 gives a factor of 0.5 and a 400x300 result, while a
     * 200-wide image is enlarged by a factor of 2. Filtering is off.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth) {

        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        float aspectRatio = newWidth / (float) width;
        matrix.postScale(aspectRatio, aspectRatio);

        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
    }

    /**
     * Static, and reassigned from Messages.userList on every getView; only element 0 is read, as
     * the id that marks a message as sent.
     */
    public static List senderIds = new ArrayList();
    public Calendar messageTime;
    public Calendar currentTime;
    public Calendar timeDiff;
    public String utcNow;
    /**
     * Scratch field holding the current row's "line3" text while it is parsed; it is overwritten
     * on each bind.
     */
    public String timestamp;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MessageViewHolder holder = null;

        senderIds = Messages.userList;

        // A recycled view is reused only when its tag holds this adapter's holder type; otherwise
        // a fresh row is inflated and its child views are looked up once.
        if (row != null && row.getTag() instanceof MessageViewHolder) {
            holder = (MessageViewHolder) row.getTag();

        } else {
            LayoutInflater inflater= LayoutInflater.from(context);
            row = inflater.inflate(R.layout.onemessages, null);
            holder = new MessageViewHolder(this);
            holder.messageText = (TextView) row.findViewById(R.id.mensaje);
            holder.userName = (TextView) row.findViewById(R.id.deusuario);
            holder.dateText = (TextView) row.findViewById(R.id.fechamensaje);
            holder.numberText = (TextView) row.findViewById(R.id.nmensaje);
            holder.toUserText = (TextView) row.findViewById(R.id.parausuario);
            holder.statusIcon = (ImageView) row.findViewById(R.id.imageView1);
            holder.checkIcon = (ImageView) row.findViewById(R.id.imageView2);
            holder.photoView = (ImageView) row.findViewById(R.id.imageView5);
            holder.messageLayout = (LinearLayout) row.findViewById(R.id.layoutmensaje);
            holder.bubbleLayout = (LinearLayout) row.findViewById(R.id.layoutmensaje69);

            // Storing the holder in the tag lets later binds of this row skip every findViewById.
            row.setTag(holder);
        }
        // The listener is replaced on every bind, because a recycled row would otherwise still
        // open the photo for the position it showed before.
        holder.photoView.setOnClickListener(new MessageClickListener(this, position));
        HashMap<String, Object> map  = Messages.messageList.get(position);

        // The row is bound only when the map and all ten listed keys are non-null; otherwise it is
        // returned as it is. The single & operators evaluate every lookup, with no short-circuit.
        if (map != null &&
                map.get("line1")!=null &
                        map.get("line2")!=null&
                        map.get("line3")!=null &
                        map.get("line4")!=null &
                        map.get("line5")!=null &
                        map.get("line6")!=null &
                        map.get("line7")!=null &
                        map.get("line8")!=null &
                        map.get("line10")!=null &
                        map.get("line11")!=null
                ) {

            timestamp = (String) map.get("line3");

            // "line3" must be at least 19 characters in the yyyy-MM-dd HH:mm:ss layout; shorter
            // text throws StringIndexOutOfBoundsException, and non-digits throw
            // NumberFormatException.
            messageTime.set(Integer.parseInt(timestamp.substring(0, 4)),
                    Integer.parseInt(timestamp.substring(5, 7)) - 1,
                    Integer.parseInt(timestamp.substring(8, 10)),
                    Integer.parseInt(timestamp.substring(11, 13)),
                    Integer.parseInt(timestamp.substring(14, 16)),
                    Integer.parseInt(timestamp.substring(17, 19)));

            // The difference is taken in milliseconds between the construction-time calendar and
            // this message's calendar.
            timeDiff.setTimeInMillis(currentTime.getTime().getTime() - messageTime.getTime().getTime());
            holder.messageText.setText((CharSequence) map.get("line1"));
            holder.numberText.setText((CharSequence) map.get("line4"));

            if (timeDiff.getTimeInMillis()>=86400000){
                // Whole days come from integer division, e.g. 90,000,000 ms / 86,400,000 = 1,
                // shown as "1d".
                holder.dateText.setText(String.valueOf(timeDiff.getTimeInMillis() / 86400000) + "d");
            }else if (timeDiff.getTimeInMillis()>=3600000){
                // From one hour to under one day, the UTC hour field of the difference is shown:
                // 5,400,000 ms is 01:30 after the epoch, so the label is "1h".
                holder.dateText.setText(String.valueOf(timeDiff.get(Calendar.HOUR_OF_DAY)) + "h");
            }else{
                // Under one hour, the minute field is shown, e.g. 1,500,000 ms gives "25m". A
                // negative difference, where the message is later than construction time, also
                // lands here.
                holder.dateText.setText(String.valueOf(timeDiff.get(Calendar.MINUTE)) + "m");
            }

            //Cambia los datos dependiendo si es un mensaje enviado o recibido
            if (map.get("line2").toString().equals(senderIds.get(0))) {

                // Sent rows get a green bubble pushed right by 50 px of left padding, show the
                // recipient from "line5", and blank the sender name.
                holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_chat_green);
                holder.messageLayout.setGravity(Gravity.RIGHT);
                holder.messageLayout.setPadding(50, 0, 0, 0);

                holder.toUserText.setText((CharSequence) map.get("line5"));
                holder.userName.setText(" ");

                // The check icon is capped at 17x17 and padded only on this branch.
                holder.checkIcon.setMaxHeight(17);
                holder.checkIcon.setMaxWidth(17);
                holder.checkIcon.setPadding(20, 0, 0, 0);
            } else {

                // Received rows get a blue bubble pushed left by 50 px of right padding, show the
                // sender from "line2", and blank the recipient.
                holder.bubbleLayout.setBackgroundResource(R.drawable.bubble_chat_blue);
                holder.messageLayout.setGravity(Gravity.LEFT);
                holder.messageLayout.setPadding(0, 0, 50, 0);

                holder.userName.setText((CharSequence) map.get("line2"));
                holder.toUserText.setText(" ");
            }

            //Establece el estado del mensaje
            if (map.get("line10").toString().equals("1") && map.get("line11").toString().equals("1")) {
                // Each of "line10" and "line11" is "1", "2" or "3", and the pair selects slot 9 +
                // (line10 - 1) * 3 + (line11 - 1): for example, "2" and "3" give slot 14. Each
                // drawable loads on first use into AppConfig.iconDrawables and is then shared,
                // including with PublicMessageAdapter. Any other pair leaves the icon as it was.
                if(AppConfig.iconDrawables[9] == null)
                    AppConfig.iconDrawables[9] = context.getResources().getDrawable(R.drawable.iconomm);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[9]);

            } else if (map.get("line10").toString().equals("1") && map.get("line11").toString().equals("2")) {
                if(AppConfig.iconDrawables[10] == null)
                    AppConfig.iconDrawables[10] = context.getResources().getDrawable(R.drawable.iconomf);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[10]);

            } else if (map.get("line10").toString().equals("1") && map.get("line11").toString().equals("3")) {
                if(AppConfig.iconDrawables[11] == null)
                    AppConfig.iconDrawables[11] = context.getResources().getDrawable(R.drawable.iconomo);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[11]);

            } else if (map.get("line10").toString().equals("2") && map.get("line11").toString().equals("1")) {
                if(AppConfig.iconDrawables[12] == null)
                    AppConfig.iconDrawables[12] = context.getResources().getDrawable(R.drawable.iconofm);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[12]);

            } else if (map.get("line10").toString().equals("2") && map.get("line11").toString().equals("2")) {
                if(AppConfig.iconDrawables[13] == null)
                    AppConfig.iconDrawables[13] = context.getResources().getDrawable(R.drawable.iconoff);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[13]);

            } else if (map.get("line10").toString().equals("2") && map.get("line11").toString().equals("3")) {
                if(AppConfig.iconDrawables[14] == null)
                    AppConfig.iconDrawables[14] = context.getResources().getDrawable(R.drawable.iconofo);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[14]);

            } else if (map.get("line10").toString().equals("3") && map.get("line11").toString().equals("1")) {
                if(AppConfig.iconDrawables[15] == null)
                    AppConfig.iconDrawables[15] = context.getResources().getDrawable(R.drawable.iconoom);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[15]);
            } else if (map.get("line10").toString().equals("3") && map.get("line11").toString().equals("2")) {
                if(AppConfig.iconDrawables[16] == null)
                    AppConfig.iconDrawables[16] = context.getResources().getDrawable(R.drawable.iconoof);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[16]);
            } else if (map.get("line10").toString().equals("3") && map.get("line11").toString().equals("3")) {
                if(AppConfig.iconDrawables[17] == null)
                    AppConfig.iconDrawables[17] = context.getResources().getDrawable(R.drawable.iconooo);
                holder.statusIcon.setImageDrawable(AppConfig.iconDrawables[17]);
            }
            //Establece el estado de la palomita
            if (map.get("line6").toString().equals("1") &&
                    map.get("line7").toString().equals("1") &&
                    map.get("line2").toString().equals(senderIds.get(0))) {
                // Check icons appear only on sent rows with "line6" equal to "1": a "line7" of "1"
                // picks check2, and "0" picks check1. Both drawables load once into AppConfig.
                if(AppConfig.check2Drawable == null)
                    AppConfig.check2Drawable = context.getResources().getDrawable(R.drawable.check2);
                holder.checkIcon.setImageDrawable(AppConfig.check2Drawable);
            } else if (map.get("line6").toString().equals("1") &&
                    map.get("line7").toString().equals("0") &&
                    map.get("line2").toString().equals(senderIds.get(0))) {
                if(AppConfig.check1Drawable == null)
                    AppConfig.check1Drawable = context.getResources().getDrawable(R.drawable.check1);
                holder.checkIcon.setImageDrawable(AppConfig.check1Drawable);
            } else {
                // Clearing the icon keeps a recycled row from showing an earlier message's check.
                holder.checkIcon.setImageDrawable(null);
            }
            //Establece la imagen en caso de que el mensaje incluya una foto
            if (map.get("line8").toString().equals("1") || map.get("line8").toString().equals("0")) {
                // A "line8" of "1" or "0" means the row has no photo, so any bitmap left by a
                // recycled row is cleared.
                holder.photoView.setImageBitmap(null);
            } else {
                // On a cache miss, the "line9" bytes are decoded and scaled to
                // AppConfig.maxImageDimension wide. decodeStream returns null for bytes it cannot
                // decode; that null is stored, so the slot stays empty and decoding is retried on
                // the next bind.
                if(AppConfig.pictureCache[position] == null) {
                    byte[] photodata = (byte[]) map.get("line9");
                    InputStream ims = new ByteArrayInputStream(photodata);
                    Bitmap rawBitmap = BitmapFactory.decodeStream(ims);
                    if (rawBitmap != null)
                        rawBitmap = scaleBitmap(rawBitmap, AppConfig.maxImageDimension);
                    AppConfig.pictureCache[position] = rawBitmap;
                    // Requests a garbage collection after each decode.
                    System.gc();
                }
                // Later binds of the same position reuse the cached bitmap without decoding again.
                holder.photoView.setImageBitmap(AppConfig.pictureCache[position]);
            }
        }
        // The row is returned whether or not the map passed the key check.
        return row;
    }
}
