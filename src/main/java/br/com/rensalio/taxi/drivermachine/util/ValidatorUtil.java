package br.com.rensalio.taxi.drivermachine.util;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Validações dos campos de cadastro.
 */
public class ValidatorUtil {

    /**
     * The local part allows word characters, dot, %, + and -. The domain needs at least one dot
     * and a final label of two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Shape 8-4-4-4-12 of hex digits in either case.
     */
    private static final Pattern CHAVE_ALEATORIA = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    public static boolean validaCEP(String cep) {
        // Accepts "12345-678" or "12345678"; surrounding spaces are ignored.
        return cep != null && cep.trim().matches("\\d{5}-?\\d{3}");
    }

    /**
     * Fixo ou celular com DDD: 10 dígitos, ou 11 começando o número por 9. O DDD vai de 11 a 99.
     */
    public static boolean validaNumeroTelefone(String telefone) {
        if (telefone == null) return false;
        // Non-digits are stripped before counting, so formatting such as "(11) 98765-4321" is
        // ignored.
        String numeros = Util.extractOnlyNumbers(telefone);
        if (numeros.length() != 10 && numeros.length() != 11) return false;
        if (numeros.charAt(0) == '0' || numeros.charAt(1) == '0') return false;
        // Eleven digits need a 9 right after the DDD, so "11987654321" passes and "11887654321"
        // fails.
        return numeros.length() == 10 || numeros.charAt(2) == '9';
    }

    /**
     * Ano com 4 dígitos, de 1900 até o ano que vem (veículos do próximo ano-modelo).
     */
    public static boolean validarAno(String ano) {
        if (ano == null || !ano.trim().matches("\\d{4}")) return false;
        int valor = Integer.parseInt(ano.trim());
        // The upper bound follows the device clock.
        return valor >= 1900 && valor <= Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    public static boolean validarEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Chave Pix: e-mail, chave aleatória, CPF, CNPJ ou celular (com ou sem +55).
     */
    public static boolean validarPix(String chave) {
        if (Util.ehVazio(chave)) return false;
        String valor = chave.trim();
        if (validarEmail(valor) || CHAVE_ALEATORIA.matcher(valor).matches()) return true;
        // Only a leading '+' changes how the key is read; the digits are taken after all
        // punctuation is stripped.
        if (!valor.matches("[\\d .()/+-]+")) return false;
        String numeros = Util.extractOnlyNumbers(valor);
        if (valor.startsWith("+")) {
            // A +55 key must be a mobile with eleven digits after the country code, as in "+55 11
            // 98765-4321".
            return numeros.startsWith("55") && validaCelular(numeros.substring(2));
        }
        switch (numeros.length()) {
            case 11:
                // Passes if either reading holds; PixKeyValidator settles which format to show.
                return IdentifierUtil.validaCPF(numeros) || validaNumeroTelefone(numeros);
            case 14:
                return IdentifierUtil.validaCNPJ(numeros);
            default:
                return false;
        }
    }

    private static boolean validaCelular(String numeros) {
        return numeros.length() == 11 && validaNumeroTelefone(numeros);
    }

    /**
     * A placa vale se, sem separadores, preenche por completo alguma das máscaras (sem máscaras,
     * qualquer placa vale).
     */
    public static boolean validarPlaca(String placa, String[] mascaras) {
        if (placa == null) return false;
        if (mascaras == null || mascaras.length == 0) return true;
        // The plate is stripped and uppercased, so "abc-1d23" is checked like "ABC1D23".
        String texto = Util.apenasAlfanumericos(placa).toUpperCase();
        for (String mascara : mascaras) {
            // Counts placeholder positions only, so "AAA-#*##" has 7.
            int posicoes = mascara.replaceAll("[^#A*]", "").length();
            // Needs both the exact length and a full match, so a shorter or longer plate fails.
            if (texto.length() == posicoes && Util.alfanumericStringMatchesMask(texto, mascara) == posicoes)
                return true;
        }
        return false;
    }
}
