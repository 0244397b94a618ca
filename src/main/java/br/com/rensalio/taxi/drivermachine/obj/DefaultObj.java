/*
 * Base class for serializable server responses: a success flag, plain error strings, per-field
 * validation errors and an optional time value. getErrorMessage and getError turn the stored
 * errors into text for display.
 */
package br.com.rensalio.taxi.drivermachine.obj;

import br.com.rensalio.taxi.drivermachine.obj.json.ValidationErrors;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class DefaultObj implements Serializable {
	private static final long serialVersionUID = 3951621082754628110L;
	private boolean success;
	private String[] errors;
	private ValidationErrors[] validationErrors;
	private Integer time;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String[] getErros() {
		return errors;
	}

	public void setErros(String[] erros) {
		this.errors = erros;
	}

	public ValidationErrors[] getValidationErrors() {
		return validationErrors;
	}

	/** Busca todas as mensagens de erro contidas nos atributos "errors" ou "validationErrors" */
	public String getErrorMessage(){
		StringBuilder result = new StringBuilder();
		if (errors != null && errors.length > 0) {
			for (String erro : errors) {
				result.append(Util.ehVazio(result.toString()) ? "" : "\n").append(erro);
			}
			return result.toString();
		} else if (validationErrors != null && validationErrors.length > 0) {
			for (ValidationErrors e : validationErrors) {
				result.append(Util.ehVazio(result.toString()) ? "" : "\n").append(e.getMessage());
			}
			return result.toString();
		}
		return null;
	}

	public void setValidationErrors(ValidationErrors[] validationErrors) {
		this.validationErrors = validationErrors;
	}

	/**
	 * Returns the message of the first validation error whose field matches case-insensitively.
	 * Returns null when the field is null, no validation errors exist or nothing matches.
	 */
	public String getError(String field) {
		if (validationErrors != null && validationErrors.length != 0) {
			if (field != null) {
				for (int i = 0; i < validationErrors.length; i++) {
					if (field.equalsIgnoreCase(validationErrors[i].getField())) {
						return validationErrors[i].getMessage();
					}
				}
			}
		}
		return null;
	}

	public boolean hasTime() {
		return this.time != null;
	}

	public Integer getTime() {
		return this.time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}
}
