/*
 * Identifies a card brand from the number's leading digits and then checks the number's length
 * against that brand. getBandeira chains identificarCartao, the enum's ehValido and its
 * getBandeira. It returns "" when no brand matches or the length does not fit. The enum's integer
 * id, not its ordinal, selects the case in both of its switches.
 */
package br.com.rensalio.taxi.drivermachine.util;

public class CreditCardUtil {
    public static String getBandeira(String creditCardNumber) {
        CartaoCreditoEnum cce = identificarCartao(creditCardNumber);

        if (cce != null) {
            // Example: the 13-digit "4111111111111" is VISA and 13 is allowed, so the result is
            // "Visa". A 15-digit number starting with 4 is also VISA but fails the length check,
            // so the result is "".
            if (cce.ehValido(creditCardNumber)) {
                return cce.getBandeira();
            }
        }

        return "";
    }

    /**
     * Identifica a bandeira do cartão pelo prefixo do número
     *
     * @param cardNumber
     * @return a bandeira identificada, ou null se o número for inválido ou desconhecido
     */
    public static CartaoCreditoEnum identificarCartao(String cardNumber) {
        // The minimum of 13 characters guarantees that the substring calls below, up to four
        // characters, have enough input.
        if (Util.ehVazio(cardNumber) || cardNumber.length() < 13 || !Util.ehNumeroValido(cardNumber)) {
            return null;
        }

        if ("4".equals(cardNumber.substring(0, 1))) {
            return CartaoCreditoEnum.VISA;
        }

        // Example: "5412..." gives 54, which falls in the 51 to 55 range, so the result is
        // MASTERCARD.
        int prefix2Digits = Integer.parseInt(cardNumber.substring(0, 2));

        if (prefix2Digits >= 51 && prefix2Digits <= 55) {
            return CartaoCreditoEnum.MASTERCARD;
        }

        if (prefix2Digits == 36 || prefix2Digits == 38) {
            return CartaoCreditoEnum.DINERSCLUB;
        }

        if (prefix2Digits == 34 || prefix2Digits == 37) {
            return CartaoCreditoEnum.AMEX;
        }

        if (prefix2Digits == 35) {
            return CartaoCreditoEnum.JCB;
        }

        // Checked before the broad 6 prefix below, so 65 and 6011 map to DISCOVER and other
        // numbers starting with 6 map to HIPERCARD.
        if ((prefix2Digits == 65) || ("6011".equals(cardNumber.substring(0, 4)))){
            // Example: "6062..." gives 60, which is not 65, and its first four digits are not
            // 6011, so it falls through to HIPERCARD.
            return CartaoCreditoEnum.DISCOVER;
        }

        if ("6".equals(cardNumber.substring(0, 1)) || "1".equals(cardNumber.substring(0, 1))) {
            // Any remaining number starting with 6 or 1 is treated as HIPERCARD; anything else
            // returns null.
            return CartaoCreditoEnum.HIPERCARD;
        }

        return null;
    }

    public enum CartaoCreditoEnum {
        /**
         * The number in parentheses is the id used by ehValido and getBandeira.
         */
        VISA(4), MASTERCARD(5), HIPERCARD(1), AMEX(3), DINERSCLUB(2), JCB(6), DISCOVER(7);

        private int cartao;

        CartaoCreditoEnum(int cartaoID) {
            cartao = cartaoID;
        }

        public boolean ehValido(String cardNumber) {
            switch (cartao) {
                case 1:
                    // HIPERCARD accepts any length; identificarCartao has already required at
                    // least 13 digits.
                    return true;
                case 2:
                    // DINERSCLUB accepts 14 or 16 digits, AMEX 15, VISA 13 or 16, and MASTERCARD,
                    // JCB and DISCOVER 16.
                    if (cardNumber.length() == 14 || cardNumber.length() == 16) {
                        return true;
                    }
                    break;
                case 3:
                    if (cardNumber.length() == 15) {
                        return true;
                    }
                    break;
                case 4:
                    if (cardNumber.length() == 13 || cardNumber.length() == 16) {
                        return true;
                    }
                    break;
                case 5:
                    if (cardNumber.length() == 16) {
                        return true;
                    }
                    break;
                case 6:
                    if (cardNumber.length() == 16) {
                        return true;
                    }
                    break;
                case 7:
                    if (cardNumber.length() == 16) {
                        return true;
                    }
                    break;
            }

            return false;
        }

        public String getBandeira() {
            // Every declared id has a case, so the empty default is returned only for an id
            // outside the enum's list.
            String bandeira = "";

            switch (cartao) {
                case 4:
                    bandeira = "Visa";
                    break;
                case 5:
                    bandeira = "MasterCard";
                    break;
                case 1:
                    bandeira = "Hipercard";
                    break;
                case 3:
                    bandeira = "Amex";
                    break;
                case 2:
                    bandeira = "Diners Club";
                    break;
                case 6:
                    bandeira = "JCB";
                    break;
                case 7:
                    bandeira = "Discover";
                    break;
            }

            return bandeira;
        }
    }
}
