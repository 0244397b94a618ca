/*
 * Gives form objects a shared validation flow: a subclass returns its validators, and
 * validateFields runs each of them and publishes the overall result as LiveData. The static
 * helpers check one field at a time and write a string resource id, or null for no error, into
 * that field's ObservableField. The signalize flag decides whether a new error may be shown; once
 * an error is visible, later checks still update or clear it.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.Util;

public abstract class FieldValidatorBaseObservable extends BaseObservable {

    private final MutableLiveData<Boolean> validFields = new MutableLiveData<>(false);

    public interface Validator{
        boolean validate();
    }

    public boolean validateFields() {
        boolean validAll = true;
        // All validators run, with no early exit, so each one can mark its own field even after an
        // earlier one fails.
        for (Validator validator : getValidators()) {
            if(!validator.validate()){
                validAll = false;
            }
        }
        validFields.setValue(validAll);
        return validAll;
    }

    public abstract Validator[] getValidators();

    public LiveData<Boolean> getValidFields() {
        return validFields;
    }

    private static boolean isFieldNotEmpty(Object field, ObservableField<Integer> observableField, boolean signalize) {
        boolean isFilled = !Util.ehVazio(field);
        // Without signalize the error field is left untouched, so a silent check neither adds nor
        // clears the required-field message.
        if (isFilled && signalize) {
            observableField.set(null);
        } else if (signalize) {
            observableField.set(R.string.campoEhObrigatorio);
        }
        return isFilled;
    }

    public static boolean validateFieldRequired(Object field, ObservableField<Integer> observableField, boolean signalize, int errorMessageId, Validator validator) {
        if (isFieldNotEmpty(field, observableField, signalize)) {
            // The validator runs only for a non-empty field; an empty one fails here with the
            // required-field error.
            return isFieldValid(observableField, signalize, errorMessageId, validator);
        }
        return false;
    }

    public static boolean isFieldValid(ObservableField<Integer> observableField, boolean signalize, int errorMessageId, Validator validator) {
        boolean isFieldValid = validator.validate();
        boolean containsErrorMessage = observableField.get() != null;
        if (isFieldValid) {
            observableField.set(null);
        } else if (signalize || containsErrorMessage) {
            observableField.set(errorMessageId);
        }
        return isFieldValid;
    }

    public static boolean validateFieldNotRequired(Object field, ObservableField<Integer> observableField, boolean signalize, int errorMessageId, Validator validator) {
        // An empty optional field passes and clears any error without calling the validator.
        if (Util.ehVazio(field)) {
            observableField.set(null);
            return true;
        }
        return isFieldValid(observableField, signalize, errorMessageId, validator);
    }

    public static boolean validateFieldRequired(Object field, ObservableField<Integer> observableField, boolean signalize) {
        return isFieldNotEmpty(field, observableField, signalize);
    }

}
