/*
 * Lets the caller pick an image source: either button returns a result of OK with an option extra
 * of camera or gallery, then closes the screen.
 */
package net.talrolor.buntytoys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class ImageCaptureActivity extends AppCompatActivity {

    Button textview_camera, textview_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_capture);

        textview_camera = (Button) findViewById(R.id.textview_camera);
        textview_gallery = (Button) findViewById(R.id.textview_gallery);

        textview_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOption("camera");
            }
        });

        textview_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOption("gallery");
            }
        });
    }

    private void sendOption(String option) {
        Intent intent = new Intent();
        intent.putExtra("option", option);
        // A caller that started this for a result receives the choice in the option extra; leaving
        // with Back instead gives it a cancelled result and no data.
        setResult(RESULT_OK, intent);
        finish();
    }
}
