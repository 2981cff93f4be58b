/*
 * Collects the delivery details for an order and hands them to BookingSummaryFragment. When the
 * view is created, it records the current date and time. It then asks the server for the user's
 * saved address using the stored user and provider ids. Whether that call succeeds or fails, it
 * next fetches the provider's pincodes to fill the spinner. Date and time pickers fill two text
 * views: picking a date clears the time, and a time on today's date cannot be earlier than now.
 * Submit checks the fields in order, fills a Bundle and replaces the content frame with the
 * summary screen on the back stack.
 */
package net.talrolor.buntytoys.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.buntytoys.Constants.Myconstants;
import net.talrolor.buntytoys.Constants.UrlConstants;
import net.talrolor.buntytoys.Login.ForgotPasswordActivity;
import net.talrolor.buntytoys.Network.VolleySingleton;
import net.talrolor.buntytoys.R;
import net.talrolor.buntytoys.Utils.PreferenceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddressFragment extends Fragment {

    EditText edittext_name,edittext_emailId,editext_phoneNumber,editext_address1,edittext_address2,edittext_country,edittext_state,editext_city;
    FancyButton button_submit;
    RelativeLayout progressLayout;

    /**
     * deliveryDate and deliveryTime take the picked date and time on submit; currnetDate and
     * currentTime are sent in place of a field that is still empty.
     */
    String name,emailId,phoneNumber,address1,address2,country,state,city,pincode,deliveryDate,deliveryTime,deliveryType,
    userId,providerId,currnetDate,currentTime;
    /**
     * Clickable text views rather than edit fields. Their text is set only by the pickers and by
     * the address response, which pre-fills the date.
     */
    TextView editext_deliveryDate,textview_deliveryTime;
    /**
     * A spinner position i maps to pincodes.get(i), because the spinner's adapter wraps that same
     * list.
     */
    Spinner spinner_pincode;

    /**
     * Refreshed from the clock on every picker click and used as each dialog's starting values.
     * mHour and mMinute also set the time picker's minimum when the chosen date is today.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;
    /**
     * The start of the day held in currnetDate, in milliseconds. It stays 0 until the date field
     * is first clicked.
     */
    long minDate=0;

    /**
     * Once loaded, index 0 holds the placeholder "Pincode" and the server values follow, so a
     * spinner position matches a list index.
     */
    ArrayList<String> pincodes=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_delivery_address,container,false);

        //Initializing Bundle
        Bundle bundle=getArguments();
        // Without arguments, deliveryType stays null and is put into the submit Bundle as null.
        if (bundle!=null){
            Log.i("Provision Store","bundle: "+bundle);
            deliveryType=bundle.getString("deliveryType");
            Log.i("Provision Store","delivery type: "+deliveryType);
        }

        //Initializing Views
        edittext_name=(EditText)view.findViewById(R.id.edittext_name);
        edittext_emailId=(EditText)view.findViewById(R.id.edittext_emailId);
        editext_phoneNumber=(EditText)view.findViewById(R.id.editext_phoneNumber);
        editext_deliveryDate=(TextView) view.findViewById(R.id.editext_deliveryDate);
        editext_address1=(EditText)view.findViewById(R.id.editext_address1);
        edittext_address2=(EditText)view.findViewById(R.id.edittext_address2);
        edittext_country=(EditText)view.findViewById(R.id.edittext_country);
        edittext_state=(EditText)view.findViewById(R.id.edittext_state);
        editext_city=(EditText)view.findViewById(R.id.editext_city);
        button_submit=(FancyButton)view.findViewById(R.id.button_submit);
        progressLayout=(RelativeLayout)view.findViewById(R.id.progressLayout);
        textview_deliveryTime=(TextView)view.findViewById(R.id.textview_deliveryTime);
        spinner_pincode=(Spinner)view.findViewById(R.id.spinner_pincode);


        //Getting Data From Preferences
        userId= PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.userId);
        providerId=PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.providerId);

        //getting current date and time
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // dd-MMM-yyyy is the one date format that the date field, the time picker's today check
        // and the date picker minimum all produce or parse. The three must stay alike for the
        // comparisons to match.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        // hh:mm aa gives a 12-hour time with a marker, the same shape the time picker writes into
        // the time field.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");

        // Captured once, when the view is created; submit sends these values only for a date or
        // time field that is still empty.
        currnetDate = df.format(c.getTime());
        currentTime=sdf.format(c.getTime());

        //jsonCall For Get Delivery Address
        jsonCallForGetDeliverAddress();

        spinner_pincode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // pincode stays null until an item is selected. Both null and the placeholder at
                // position 0 are rejected on submit.
                pincode=pincodes.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editext_deliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A chosen time may have been bounded by today's minimum, so it is cleared
                // whenever the date may change.
                textview_deliveryTime.setText("");

               Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                // Opens on today's date. The month is zero-based, as both Calendar and DatePicker
                // use.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DatePickerTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. Day 5 with monthOfYear
                                // 2 builds "5-3-" plus the year, and the two formats turn it into
                                // "05-Mar-" plus the year, the form the time picker compares
                                // against.
                                String stringDate=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                                Date newDate;
                                try {
                                    newDate = format.parse(stringDate);
                                    String fromdate = sdf.format(newDate);
                                    editext_deliveryDate.setText(fromdate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);


                try {
                    // Parsing currnetDate drops the clock time, so minDate is midnight of that day
                    // and the day itself stays selectable.
                    String dateString = currnetDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = sdf.parse(dateString);

                    c.setTime(date);
                    c.add(Calendar.DATE, 1);
                    minDate =date.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If parsing failed, minDate keeps its earlier value, which is 0 on the first
                // click.
                datePickerDialog.getDatePicker().setMinDate(minDate);

                datePickerDialog.show();
            }
        });

        textview_deliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

                // Rebuilt from the clock here, shadowing the field, so a form left open past
                // midnight compares against the new day.
                String currnetDate = df.format(c.getTime());

                // Only a delivery date equal to today's string gets a lower time bound. Any other
                // text, including an empty date, takes the else branch with no minimum.
                if(currnetDate.equalsIgnoreCase(editext_deliveryDate.getText().toString())){


                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second)
                        {
                            // The 24-hour value is parsed with "HH" and printed with "hh:mm a".
                            // For 14:05, the string "14:5" becomes "02:05 PM".
                            String stringTime=hourOfDay+":"+minute;
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                            Date newDate;
                            try {
                                newDate = format.parse(stringTime);
                                String fromdate = sdf.format(newDate);
                                textview_deliveryTime.setText(fromdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }, mHour, mMinute, false);

                    // The bound is the current hour and minute with seconds 0.
                    tpd.setMinTime(mHour,mMinute,0);

                    tpd.show(getActivity().getFragmentManager(), "");
                }else{
                    // Same handler as the branch above; only the minimum time is absent.
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second)
                        {
                            String stringTime=hourOfDay+":"+minute;
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                            Date newDate;
                            try {
                                newDate = format.parse(stringTime);
                                String fromdate = sdf.format(newDate);
                                textview_deliveryTime.setText(fromdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }, mHour, mMinute, false);

                    tpd.show(getActivity().getFragmentManager(), "");
                }



            }
        });

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Values are read at click time, so edits made after the server fill-in are what
                // get sent.
                name=edittext_name.getText().toString();
                emailId=edittext_emailId.getText().toString();
                phoneNumber=editext_phoneNumber.getText().toString();
                address1=editext_address1.getText().toString();
                address2=edittext_address2.getText().toString();
                country=edittext_country.getText().toString();
                state=edittext_state.getText().toString();
                city=editext_city.getText().toString();
                deliveryDate=editext_deliveryDate.getText().toString();
                deliveryTime=textview_deliveryTime.getText().toString();

                // Checks run in field order, and only the first failure shows a toast. For a form
                // missing both city and pincode, only the city message appears.
                if (name.length()!=0){
                    if (emailId.length()!=0){
                        // Format is checked only after the field is known to be non-empty.
                        if (ForgotPasswordActivity.isValidEmail(emailId)){
                            if (phoneNumber.length()!=0){
                                        if (address1.length()!=0){
                                            if (address2.length()!=0){
                                                if (country.length()!=0){
                                                    if (state.length()!=0){
                                                        if (city.length()!=0){
                                                            // Rejects null, meaning nothing has been selected
                                                            // yet, and the placeholder in any letter case.
                                                            if (pincode!=null && !pincode.equalsIgnoreCase("Pincode")){

                                                                Bundle bundle=new Bundle();
                                                                bundle.putString("deliveryType",deliveryType);
                                                                bundle.putString("name",name);
                                                                bundle.putString("emailId",emailId);
                                                                bundle.putString("phoneNo",phoneNumber);
                                                                // An empty date or time falls back to the values
                                                                // captured in onCreateView. The date field is
                                                                // normally already filled with currnetDate by the
                                                                // address response.
                                                                bundle.putString("deliveryDate",deliveryDate.length()!=0 ? deliveryDate : currnetDate);
                                                                bundle.putString("deliveryTime",deliveryTime.length()!=0 ? deliveryTime : currentTime);
                                                                bundle.putString("address1",address1);
                                                                bundle.putString("address2",address2);
                                                                bundle.putString("city",city);
                                                                bundle.putString("state",state);
                                                                bundle.putString("country",country);
                                                                bundle.putString("pincode",pincode);

                                                                BookingSummaryFragment bookingSummaryFragment=new BookingSummaryFragment();
                                                                bookingSummaryFragment.setArguments(bundle);
                                                                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                                                                // Replacing the frame and adding to the back stack
                                                                // lets Back return to this form.
                                                                fragmentTransaction.replace(R.id.content_frame,bookingSummaryFragment);
                                                                fragmentTransaction.addToBackStack(null);
                                                                // Commits even after the activity has saved its
                                                                // state, at the cost that the transaction may not be
                                                                // restored with that state.
                                                                fragmentTransaction.commitAllowingStateLoss();

                                                            }else{
                                                                Toasty.error(getActivity(), "Please Select the pincode", Toast.LENGTH_SHORT, true).show();
                                                            }
                                                        }else{
                                                            Toasty.error(getActivity(), "Please enter your city", Toast.LENGTH_SHORT, true).show();
                                                        }
                                                    }else{
                                                        Toasty.error(getActivity(), "Please enter your state", Toast.LENGTH_SHORT, true).show();
                                                    }
                                                }else{
                                                    Toasty.error(getActivity(), "Please enter your country", Toast.LENGTH_SHORT, true).show();
                                                }
                                            }else{
                                                Toasty.error(getActivity(), "Please enter the address2", Toast.LENGTH_SHORT, true).show();
                                            }
                                        }else{
                                            Toasty.error(getActivity(), "Please enter the address1", Toast.LENGTH_SHORT, true).show();
                                        }
                            }else{
                                Toasty.error(getActivity(), "Please enter your phone number", Toast.LENGTH_SHORT, true).show();
                            }
                        }else{
                            Toasty.error(getActivity(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                        }
                    }else{
                        Toasty.error(getActivity(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                    }
                }else{
                    Toasty.error(getActivity(), "Please enter your Name", Toast.LENGTH_SHORT, true).show();
                }


            }
        });



        return view;
    }

    /** Method For JSON Call For Get Delivery Address*/
    public void jsonCallForGetDeliverAddress(){

        // The overlay stays visible until one of the callbacks hides it; the pincode request then
        // shows it again.
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId",userId);
            obj.put("ProviderId",providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store","input: "+ UrlConstants.getUrlForGetDeliveryAddress()+obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,UrlConstants.getUrlForGetDeliveryAddress(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);

                Log.i("Provision Store","response: "+response);

                // optString yields an empty string for a missing key, so an absent field clears
                // the matching view.
                String name=response.optString("Customername");
                String emailId=response.optString("EmailId");
                String phoneNumber=response.optString("ContactNo");
                String address1=response.optString("Address1");
                String address2=response.optString("Address2");
                // The city is read from "Address3".
                String city=response.optString("Address3");
                String state=response.optString("Statename");
                String country=response.optString("CountryName");

                edittext_name.setText(name);
                edittext_emailId.setText(emailId);
                editext_phoneNumber.setText(phoneNumber);
                editext_address1.setText(address1);
                edittext_address2.setText(address2);
                editext_city.setText(city);
                edittext_state.setText(state);
                edittext_country.setText(country);
                // Pre-sets the date to today, so the time picker applies today's minimum unless
                // another date is picked.
                editext_deliveryDate.setText(currnetDate);

                // Also requested when the address call fails, so the form can still be filled in.
                jsonCallForGetPincode();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toasty.error(getActivity(), Myconstants.networkError, Toast.LENGTH_SHORT, true).show();
                }
                jsonCallForGetPincode();
            }
        });

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

    }


    /** Method For JSON Call For Get pincodes For Provider*/
    public void jsonCallForGetPincode(){

        // Shown again until this request's callbacks hide it.
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("ProviderId",providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store","input: "+ UrlConstants.getUrlForGetPincodes()+obj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,UrlConstants.getUrlForGetPincodes(), obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;
                System.out.println(response);
                progressLayout.setVisibility(View.GONE);

                Log.i("Provision Store","response: "+response);
                // Clearing first keeps repeated calls from stacking entries. The placeholder goes
                // in at index 0, ahead of the server values.
                pincodes.clear();
                pincodes.add("Pincode");

                JSONArray jsonArray=response.optJSONArray("Pincodes");
                // A missing array is treated as empty.
                if (jsonArray == null) jsonArray = new JSONArray();

                // With a missing or empty "Pincodes" array no adapter is set, so the spinner shows
                // nothing.
                for(int i=0;i<jsonArray.length();i++){
                    // Reads the "Pincode" value of each element object in array order.
                    String pincode=jsonArray.optJSONObject(i).optString("Pincode");
                    pincodes.add(pincode);

                    // The adapter wraps the same pincodes list, so spinner positions stay equal to
                    // list indexes. It is rebuilt after each added entry, and the last one built
                    // covers the full list.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,pincodes);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_pincode.setAdapter(adapter);


                }



            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner keeps whatever it had, which is nothing on first load, so
                // submit stays blocked by the null pincode.
                progressLayout.setVisibility(View.GONE);
            }
        });

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

    }

    /** Checks whether currentTime lies strictly between initialTime and finalTime (HH:mm:ss), allowing ranges past midnight */

    public static  boolean isTimeBetweenTwoTime(String initialTime, String finalTime, String currentTime) throws ParseException {
        boolean valid = false;
        //Start Time
        Date inTime = new SimpleDateFormat("HH:mm:ss").parse(initialTime);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(inTime);

        //Current Time
        Date checkTime = new SimpleDateFormat("HH:mm:ss").parse(currentTime);
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTime(checkTime);

        //End Time
        Date finTime = new SimpleDateFormat("HH:mm:ss").parse(finalTime);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(finTime);

        // Zero-padded HH:mm:ss strings sort the same way as the times they hold. An end that sorts
        // before the start therefore means a range across midnight, and the end is moved to the
        // next day.
        if (finalTime.compareTo(initialTime) < 0) {
            calendar2.add(Calendar.DATE, 1);
            // A checked time before the start belongs to the next day, as the end does. For
            // "22:00:00" to "02:00:00", "01:00:00" and "23:00:00" both return true.
            if (currentTime.compareTo(initialTime) < 0) {
                calendar3.add(Calendar.DATE, 1);
            }
        }

        java.util.Date actualTime = calendar3.getTime();
        // Both bounds are exclusive: for "09:00:00" to "17:00:00", "12:00:00" gives true, while
        // "09:00:00" and "17:00:00" give false. Equal start and end also give false.
        if (actualTime.before(calendar1.getTime()) && actualTime.after(calendar2.getTime())){
            valid = false;
        } else if (actualTime.after(calendar1.getTime()) && actualTime.before(calendar2.getTime())){
            valid = true;
        }
        return valid;
    }
}
