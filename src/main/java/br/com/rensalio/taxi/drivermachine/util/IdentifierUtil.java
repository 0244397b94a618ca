package br.com.rensalio.taxi.drivermachine.util;

/**
 * Validação dos dígitos verificadores de CPF e CNPJ (recebem só os números).
 */
public class IdentifierUtil {

    public static boolean validaCPF(String cpf) {
        // Numbers with all digits equal, such as 11111111111, pass the checksum arithmetic, so
        // they are rejected here.
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1)
            return false;
        // The second check digit is computed over ten digits, so it includes the first check
        // digit.
        return digito(cpf, 9, 10) == cpf.charAt(9) - '0' && digito(cpf, 10, 11) == cpf.charAt(10) - '0';
    }

    public static boolean validaCNPJ(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.chars().distinct().count() == 1)
            return false;
        return digitoCnpj(cnpj, 12) == cnpj.charAt(12) - '0' && digitoCnpj(cnpj, 13) == cnpj.charAt(13) - '0';
    }

    // CPF: weights run from pesoInicial down to 2 over the first n digits.
    private static int digito(String numero, int n, int pesoInicial) {
        int soma = 0;
        for (int i = 0; i < n; i++) soma += (numero.charAt(i) - '0') * (pesoInicial - i);
        int resto = soma % 11;
        // A remainder of 0 or 1 gives digit 0. For example, a sum of 54 leaves remainder 10, which
        // gives digit 1.
        return resto < 2 ? 0 : 11 - resto;
    }

    // CNPJ: weights 2..9 repeat from the rightmost of the first n digits.
    private static int digitoCnpj(String numero, int n) {
        int soma = 0;
        // With n = 12, positions 11 down to 4 get weights 2 to 9, and positions 3 down to 0
        // restart at 2 to 5.
        for (int i = n - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1)
            soma += (numero.charAt(i) - '0') * peso;
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
