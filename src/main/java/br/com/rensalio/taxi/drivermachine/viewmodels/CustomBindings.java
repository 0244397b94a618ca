/*
 * Supplies the static data-binding adapters that layout expressions call to set field errors,
 * focus behaviour, input filters and text watchers on EditText and TextInputLayout views. It also
 * binds Date values to TextView text. Date picking runs through selectDate, which builds a
 * DatePickerDialog preset from an ObservableField<Date> and writes the picked day back into that
 * field. bindTextViewDateClicks keeps the open dialog in the view's tag so that only one dialog is
 * shown at a time.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import br.com.rensalio.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * Métodos estáticos que podem ser referidos diretamente em uma expressão no layout
 */

public class CustomBindings {

    /**
     * Seta um erro especificando se ele é uma String ou um resId de um recurso string
     *
     * @param editText Campo que receberá o erro
     * @param strOrResId Tanto o texto do erro ou seu resource id
     */
    @BindingAdapter(value = {"error"})
    public static void setError(TextInputLayout editText, Object strOrResId) {
        // An Integer is read as a string resource id and resolved through the view's context.
        if (strOrResId instanceof Integer) {
            editText.setError(editText.getContext().getString((Integer) strOrResId));
        } else if (strOrResId instanceof String) {
            editText.setError((String) strOrResId);
        } else {
            // Any other value, null included, passes an empty string.
            editText.setError("");
        }
    }

    @BindingAdapter(value = {"onFocusChange"})
    public static void bindFocusChange(EditText editText, View.OnFocusChangeListener onFocusChangeListener) {
        // The listener is replaced only when it differs from the current one, so rebinding the
        // same listener does nothing.
        if (editText.getOnFocusChangeListener() != onFocusChangeListener)
            editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    @BindingAdapter(value = {"onFocusChange", "focusChangePerformClick"})
    public static void bindFocusChangePerformClick(EditText editText, View.OnFocusChangeListener onFocusChangeListener, boolean focusChangePerformClick) {
        // Replaces any existing focus listener with a wrapper that clicks the view when it gains
        // focus and then forwards the event to the bound listener, if one is given.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if(focusChangePerformClick && hasFocus){
                v.callOnClick();
            }
            if(onFocusChangeListener != null){
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
    }

    @BindingAdapter("focusChangePerformClick")
    public static void bindFocusChangePerformClick(EditText editText, boolean focusChangePerformClick) {
        // When the flag is false, no listener is set and the current one stays in place.
        if(focusChangePerformClick){
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if(hasFocus){
                    v.callOnClick();
                }
            });
        }
    }


    @BindingAdapter(value = {"filter"})
    public static void setFilter(EditText editText, InputFilter filter) {
        if (filter != null) {
            // setFilters replaces the whole filter array, so any filter set earlier is dropped; a
            // null filter leaves the current filters unchanged.
            editText.setFilters(new InputFilter[]{filter});
        }
    }

    @BindingAdapter(value = {"filters"})
    public static void setFilters(EditText editText, InputFilter[] filters) {
        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    @BindingAdapter(value = {"textWatchers"})
    public static void bindTextWatcher(EditText editText, TextWatcher textWatcher) {
        // Each call adds another watcher, and watchers added earlier stay attached.
        editText.addTextChangedListener(textWatcher);
    }

    @BindingAdapter(value = {"textWeakWatchers"})
    public static void bindTextWeakRefWatcher(EditText editText, WeakEditTextWatcherInstantiator... textWatcherInstantiators) {
        for(WeakEditTextWatcherInstantiator textWatcherInstantiator : textWatcherInstantiators){
            // Each instantiator gets only a WeakReference to the field, so the watchers it creates
            // do not keep the view strongly reachable.
            editText.addTextChangedListener(textWatcherInstantiator.instantiate(new WeakReference<>(editText)));
        }
    }

    @BindingAdapter(value = {"textWeakWatcher"})
    public static void bindTextWeakRefWatcher(EditText editText, WeakEditTextWatcherInstantiator textWatcherInstantiator) {
        editText.addTextChangedListener(textWatcherInstantiator.instantiate(new WeakReference<>(editText)));
    }

    /**
     *
     * @param textView View que contém a data. É necessário que ela esteja na tag layout
     * @param date Data digitada
     * @param maxDate Data máxima
     * @param minDate Data mínima
     * @param datePickTheme Tema para o DatePickerDialog
     */
    @BindingAdapter(value = {"dateObservable", "maxDateObservable", "minDateObservable", "datePickerTheme"})
    public static void bindTextViewDateClicks(TextView textView, ObservableField<Date> date, ObservableField<Date> maxDate, ObservableField<Date> minDate, @StyleRes int datePickTheme) {
        textView.setOnClickListener(resid -> {
            // The tag holds the dialog while it is showing, so clicks made while it is open do
            // nothing.
            if (!(textView.getTag() instanceof DatePickerDialog)) {
                DatePickerDialog dpDialog;
                if ((dpDialog = (DatePickerDialog) textView.getTag()) == null) {
                    dpDialog = selectDate(textView.getContext(), textView, date, maxDate, minDate, datePickTheme);
                    // The tag is set before show so that a second click arriving now sees the open
                    // dialog.
                    textView.setTag(dpDialog);
                    dpDialog.show();

                    dpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Clearing the tag on dismiss lets the next click build a fresh dialog
                            // that reads the current date and limits.
                            textView.setTag(null);
                        }
                    });
                }
            }
        });
    }

    @BindingAdapter(value = {"date", "nullText", "dateFormat"})
    public static void bindTextViewDate(TextView textView, final Date date, String nullText, String dateFormat){
        if(date != null){
            // When Util.ehVazio holds for dateFormat, the device's locale medium date format is
            // used; otherwise dateFormat is applied as a pattern.
            if(Util.ehVazio(dateFormat)){
                textView.setText(DateFormat.getMediumDateFormat(textView.getContext()).format(date));
            }else {
                textView.setText(DateFormat.format(dateFormat, date));
            }
            // Focus is cleared after the text is set, so a focus listener that clicks the view
            // does not reopen the picker.
            textView.clearFocus();
        }else if(nullText != null){
            textView.setText(nullText);
        }
    }

    /**
     *
     * @param context Contexto da Activity
     * @param textView View para setar null com focus clear assim que o DatePickerDialog fechar
     * @param date Data digitada
     * @param maxDate Data máxima
     * @param minDate Data mínima
     * @param themeResId Tema para o DatePickerDialog
     * @return DatePickerDialog para ser mostrado
     */
    public static DatePickerDialog selectDate(@NonNull Context context, TextView textView, ObservableField<Date> date, ObservableField<Date> maxDate, ObservableField<Date> minDate, @StyleRes int themeResId) {
        // The picker starts on the current day unless the field already holds a date.
        final Calendar c = Calendar.getInstance();
        if(date != null && date.get() != null) {
            c.setTime(date.get());
        }
        // A themeResId of zero or less falls back to the fixed value 3.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, themeResId > 0 ? themeResId : 3, (datePicker, year, month, dayOfMonth) -> {
            // A fresh Calendar keeps the current time of day and takes only year, month and day
            // from the picker; the month is zero-based in both the picker and Calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            date.set(calendar.getTime());
            date.notifyChange(); //Notifica manualmente
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnDismissListener(dialogInterface -> textView.clearFocus());
        // The limits are applied only when present, as epoch milliseconds on the inner DatePicker.
        if(minDate != null && minDate.get() != null){
            datePickerDialog.getDatePicker().setMinDate(minDate.get().getTime());
        }
        if(maxDate != null && maxDate.get() != null){
            datePickerDialog.getDatePicker().setMaxDate(maxDate.get().getTime());
        }
        return datePickerDialog;
    }

}
