/*
 * Shows one already-answered multiple-choice question for review. The question HTML, with its
 * images loaded through URLImageParser, and the four option texts all come from intent extras. The
 * option cards are then coloured by comparing the option ids with correct_id and user_input_id,
 * using a rule chosen by the type extra. The window is marked secure, so its content is kept out
 * of screenshots and the recent-apps preview. Tapping back or the back icon just closes the
 * screen.
 */
package com.drarolio;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.drarolio.utils.HtmlTagHandler;
import com.drarolio.utils.URLImageParser;

public class Question_view extends AppCompatActivity {
    private Context context;

    TextView question,option1,option2,option3,option4;
    /**
     * All of these values arrive as intent extras, and the extra key for the third id is spelled
     * third_otpion_id, so the sender must use that exact spelling.
     */
    String first_option,second_option,third_option,forth_option
            ,correct_id,user_input_id,type,first_option_id,second_option_id,third_otpion_id,forth_option_id,htmlSpan;

    CardView cardView1,cardView2,cardView3,cardView4;
    ImageView back_v;
    private URLImageParser imageParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_question_view);
        context=Question_view.this;
        first_option = getIntent().getStringExtra("first_option");
        second_option = getIntent().getStringExtra("second_option");
        third_option = getIntent().getStringExtra("third_option");
        forth_option = getIntent().getStringExtra("forth_option");

        first_option_id= getIntent().getStringExtra("first_option_id");
        second_option_id= getIntent().getStringExtra("second_option_id");
        third_otpion_id= getIntent().getStringExtra("third_otpion_id");
        forth_option_id= getIntent().getStringExtra("forth_option_id");

        correct_id = getIntent().getStringExtra("correct_id");
        user_input_id = getIntent().getStringExtra("user_input_id");
        type = getIntent().getStringExtra("type");
        htmlSpan= getIntent().getStringExtra("htmlSpan");
        // inti must run before the parser is built, because URLImageParser is handed the question
        // view and that field is only set by findViewById inside inti.
        inti();

        imageParser = new URLImageParser(question, context);
        // fromHtml passes each img source to imageParser for loading and passes tags it does not
        // handle itself to HtmlTagHandler.
        Spanned spanned = Html.fromHtml(htmlSpan,imageParser,new HtmlTagHandler());
        question.setText(spanned);
        option1.setText(first_option);
        option2.setText(second_option);
        option3.setText(third_option);
        option4.setText(forth_option);

        // String.matches treats its argument as a regular expression that must cover the whole
        // string, so each id test is a full-pattern match against correct_id or user_input_id. For
        // whichever ids a path reaches, the extra must be present, because calling matches on a
        // missing extra throws.
        if (type.matches("1")){
            // Type 1 paints a card green only when the user's choice equals the correct id, and it
            // picks the first of the four cards whose id matches correct_id. With a wrong answer,
            // no card changes.
            if (first_option_id.matches(correct_id) && user_input_id.matches(correct_id)){

                cardView1.setBackground(context.getDrawable(R.drawable.select_green_bg));
            }else if (second_option_id.matches(correct_id) && user_input_id.matches(correct_id)){
                cardView2.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }else if (third_otpion_id.matches(correct_id) && user_input_id.matches(correct_id)){
                cardView3.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }else if (forth_option_id.matches(correct_id) && user_input_id.matches(correct_id)){
                cardView4.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }
        }else if (type.matches("2")){
            // Type 2 first paints the correct card green, then a separate chain paints the user's
            // chosen card red with white text.
            if (first_option_id.matches(correct_id)){
                cardView1.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }else if (second_option_id.matches(correct_id)){

                cardView2.setBackground(context.getDrawable(R.drawable.select_green_bg));
            }else if (third_otpion_id.matches(correct_id)){
                cardView3.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }else if (forth_option_id.matches(correct_id)){
                cardView4.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }
            // Because this chain runs after the green one, if user_input_id equals correct_id the
            // same card ends up red, overwriting its green background.
            if (first_option_id.matches(user_input_id)){
                cardView1.setBackground(context.getDrawable(R.drawable.select_red));
                option1.setTextColor(context.getResources().getColor(R.color.white));
            }else if (second_option_id.matches(user_input_id)){

                cardView2.setBackground(context.getDrawable(R.drawable.select_red));
                option2.setTextColor(context.getResources().getColor(R.color.white));
            }else if (third_otpion_id.matches(user_input_id)){
                cardView3.setBackground(context.getDrawable(R.drawable.select_red));
                option3.setTextColor(context.getResources().getColor(R.color.white));
            }else if (forth_option_id.matches(user_input_id)){
                cardView4.setBackground(context.getDrawable(R.drawable.select_red));
                option4.setTextColor(context.getResources().getColor(R.color.white));
            }
        }else {
            // Any other type value marks only the correct card green and ignores user_input_id.
            if (first_option_id.matches(correct_id)){
                cardView1.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }else if (second_option_id.matches(correct_id)){
                cardView2.setBackground(context.getDrawable(R.drawable.select_green_bg));
            }else if (third_otpion_id.matches(correct_id)){
                cardView3.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }else if (forth_option_id.matches(correct_id)){
                cardView4.setBackground(context.getDrawable(R.drawable.select_green_bg));

            }
        }




    }

    private void inti() {

        question=findViewById(R.id.question);
        option1=findViewById(R.id.option1);
        option2=findViewById(R.id.option2);
        option3=findViewById(R.id.option3);
        option4=findViewById(R.id.option4);

        cardView1=findViewById(R.id.cardView1);
        cardView4=findViewById(R.id.cardView4);
        cardView3=findViewById(R.id.cardView3);
        cardView2=findViewById(R.id.cardView2);

        back_v=findViewById(R.id.back_v);
        // The back icon closes this screen without setting a result.
        back_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
