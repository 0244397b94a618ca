/*
 * Checks a password against five rules and returns one code for each rule it breaks, in a fixed
 * order; isValid only tests that no code came back.
 */
package br.com.rensalio.taxi.drivermachine.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Regras de senha. Cada regra não atendida gera um código, mostrado por uma view de status.
 */
public class PasswordValidator {

    public static final int TAMANHO_MINIMO = 8;

    public static boolean isValid(String senha) {
        return validateErrors(senha).isEmpty();
    }

    public static List<String> validateErrors(String senha) {
        // A null password is checked as empty, so it breaks all five rules.
        if (senha == null) senha = "";
        List<String> erros = new ArrayList<>();
        if (senha.length() < TAMANHO_MINIMO) erros.add("TAMANHO_MINIMO");
        if (!senha.matches(".*\\p{Lu}.*")) erros.add("CARACTERE_MAIUSCULO");
        if (!senha.matches(".*\\p{Ll}.*")) erros.add("CARACTERE_MINUSCULO");
        if (!senha.matches(".*\\d.*")) erros.add("MINIMO_NUMERO");
        // Anything that is not a letter, digit or whitespace counts, so "Abcdefg1" breaks only
        // this rule.
        if (!senha.matches(".*[^\\p{L}\\d\\s].*")) erros.add("CARACTERE_ESPECIAL");
        return erros;
    }
}
