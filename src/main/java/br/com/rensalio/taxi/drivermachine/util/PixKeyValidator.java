package br.com.rensalio.taxi.drivermachine.util;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.MaskEnum;

/**
 * Formatação da chave Pix. Onze dígitos podem ser CPF ou celular; quando valem como os dois, o
 * tipo é perguntado ao usuário e passado a formatarCampo(chave, tipo).
 */
public class PixKeyValidator {

    /**
     * Formata CPF, CNPJ ou celular reconhecidos; e-mail, chave aleatória e casos ambíguos voltam
     * como vieram.
     */
    public static String formatarCampo(String chave) {
        String numeros = somenteNumeros(chave);
        // Text with letters or other symbols, such as an e-mail or a random key, comes back
        // unchanged.
        if (numeros == null) return chave;
        // Fourteen digits are formatted only when they form a valid CNPJ; otherwise the key comes
        // back as typed.
        if (numeros.length() == 14 && IdentifierUtil.validaCNPJ(numeros))
            return Util.applyMask(numeros, MaskEnum.CNPJ.getMask());
        if (numeros.length() == 11) {
            boolean cpf = IdentifierUtil.validaCPF(numeros);
            boolean celular = ValidatorUtil.validaNumeroTelefone(numeros);
            // Formats only when exactly one reading holds. Eleven digits valid as both CPF and
            // phone, or as neither, are returned unchanged for the caller to resolve.
            if (cpf != celular) return formatarCampo(numeros, cpf ? "cpf" : "celular");
        }
        return chave;
    }

    /**
     * tipo "cpf" aplica a máscara de CPF e "celular" a de telefone; outro tipo devolve a chave.
     */
    public static String formatarCampo(String chave, String tipo) {
        String numeros = somenteNumeros(chave);
        if (numeros == null) return chave;
        if ("cpf".equals(tipo)) return Util.applyMask(numeros, MaskEnum.CPF.getMask());
        // This runs before the empty check, so an unknown type keeps even a punctuation-only key
        // as typed.
        if (!"celular".equals(tipo)) return chave;
        // A key of only punctuation has no digits, and the result is empty.
        if (numeros.isEmpty()) return "";
        // Ten digits make a landline, eleven a mobile: the hyphen moves accordingly.
        String mascara = numeros.length() <= 10 ? "(##) ####-####" : "(##) #####-####";
        return Util.applyMask(numeros, mascara);
    }

    /**
     * True only for digits that pass both as a CPF and as a phone, which is the case where the
     * type must be asked.
     */
    public static boolean isValidCPFAndPhone(String chave) {
        String numeros = somenteNumeros(chave);
        return numeros != null && IdentifierUtil.validaCPF(numeros) && ValidatorUtil.validaNumeroTelefone(numeros);
    }

    // Digits of a key written only with digits and punctuation; null for anything else.
    private static String somenteNumeros(String chave) {
        // Only digits, space, dot, parentheses, slash and hyphen are accepted, and empty text is
        // accepted. A '+' makes the key non-numeric, so "+55" keys return null here.
        if (chave == null || !chave.matches("[\\d .()/-]*")) return null;
        return Util.extractOnlyNumbers(chave);
    }
}
