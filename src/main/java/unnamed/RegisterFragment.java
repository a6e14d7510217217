/*
 * Inflates the account page and reads its arguments: "type" picks the hint, and "initCountryName"
 * and "initCountryCode" fill the country row. When RegisterActivity hosts the page, that activity
 * watches the account text and its presenter handles taps on the country row. The host later fills
 * or reads the fields through the public setters and getUserName.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.RegisterActivity;

/**
 * One page of the registration pager: the account field of one kind (argument "type": 1 phone,
 * 2 email) under the country it registers in.
 */
public class RegisterFragment extends Fragment {
    private TextView tvCountryInfo;
    private EditText edtAccount;
    private TextView tvErrorMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_register, container, false);
        tvCountryInfo = view.findViewById(R.id.tv_country_info);
        edtAccount = view.findViewById(R.id.edt_account);
        tvErrorMsg = view.findViewById(R.id.tv_error_msg);
        // The arguments must be set before the fragment is shown; the calls below use them without
        // a null check.
        Bundle args = getArguments();
        // Any type other than 1 gets the email hint.
        edtAccount.setHint(args.getInt("type") == 1 ? R.string.login_phone : R.string.login_email);
        // The registration screen checks the account as it is typed and enables its button; the
        // country row picks the country there.
        if (getActivity() instanceof RegisterActivity) {
            final RegisterActivity activity = (RegisterActivity) getActivity();
            edtAccount.addTextChangedListener(activity);
            tvCountryInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.registerPresenter.selectCountry();
                }
            });
        }
        setCountryInfo(args.getString("initCountryName"), args.getString("initCountryCode"), null, false);
        return view;
    }

    public void setUserInfo(String userName, String countryCode, String countryName) {
        edtAccount.setText(userName);
        setCountryInfo(countryName, countryCode, null, false);
    }

    public void setCountryInfo(String countryName, String countryCode, String serverTag, boolean changeTag) {
        // The null check lets this be called before onCreateView has bound the row, in which case
        // it does nothing.
        if (tvCountryInfo != null) {
            // For example, the name "Canada" with code "1" is shown as "Canada +1".
            tvCountryInfo.setText(countryName + " +" + countryCode);
        }
    }

    public String getUserName() {
        // Surrounding whitespace is trimmed, so "  abc  " is returned as "abc".
        return edtAccount.getText().toString().trim();
    }

    public void setErrorMsg(String errorMsg, boolean shake) {
        tvErrorMsg.setText(errorMsg);
        if (shake) {
            InputShakeHelper.shake(edtAccount);
        }
    }

    public void setLoading(boolean loading) {
        edtAccount.setEnabled(!loading);
    }
}
