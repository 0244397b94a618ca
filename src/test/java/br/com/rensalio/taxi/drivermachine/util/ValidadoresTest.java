package br.com.rensalio.taxi.drivermachine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.MaskEnum;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class ValidadoresTest {

    @Test
    public void cpfCurtoECnpjConferemDigitosVerificadores() {
        assertFalse(IdentifierUtil.validaCPF("5299822472"));
        assertTrue(IdentifierUtil.validaCNPJ("11222333000181"));
        assertFalse(IdentifierUtil.validaCNPJ("11222333000182"));
        assertFalse(IdentifierUtil.validaCNPJ("00000000000000"));
        assertEquals("11.222.333/0001-81", Util.applyMask("11222333000181", MaskEnum.CNPJ.getMask()));
    }

    @Test
    public void emailTelefoneCepEAno() {
        assertTrue(ValidatorUtil.validarEmail("motorista@exemplo.com.br"));
        assertFalse(ValidatorUtil.validarEmail("motorista.exemplo.com"));
        assertTrue(ValidatorUtil.validaNumeroTelefone("(11) 98765-4321"));
        assertTrue(ValidatorUtil.validaNumeroTelefone("(11) 3456-7890"));
        assertFalse(ValidatorUtil.validaNumeroTelefone("(11) 88765-4321"));
        assertFalse(ValidatorUtil.validaNumeroTelefone("(01) 3456-7890"));
        assertTrue(ValidatorUtil.validaCEP("01310-100"));
        assertFalse(ValidatorUtil.validaCEP("0131-100"));
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(ValidatorUtil.validarAno(String.valueOf(ano + 1)));
        assertFalse(ValidatorUtil.validarAno(String.valueOf(ano + 2)));
        assertFalse(ValidatorUtil.validarAno("1899"));
    }

    @Test
    public void placaSegueAlgumaDasMascaras() {
        String[] mascaras = {"AAA-####", "AAA#A##"};
        assertEquals(4, Util.alfanumericStringMatchesMask("ABC1D23", mascaras[0]));
        assertFalse(ValidatorUtil.validarPlaca("AB1-2345", mascaras));
        assertFalse(ValidatorUtil.validarPlaca("ABC-123", mascaras));
        assertTrue(ValidatorUtil.validarPlaca("QUALQUER", new String[0]));
    }

    @Test
    public void senhaListaCadaRegraNaoAtendida() {
        assertTrue(PasswordValidator.isValid("Senha@123"));
        assertEquals(Arrays.asList("TAMANHO_MINIMO", "CARACTERE_MAIUSCULO", "MINIMO_NUMERO", "CARACTERE_ESPECIAL"),
                PasswordValidator.validateErrors("abc"));
        assertEquals(Collections.singletonList("CARACTERE_MINUSCULO"), PasswordValidator.validateErrors("SENHA@123"));
        assertFalse(PasswordValidator.isValid(null));
    }

    @Test
    public void chavePixPorTipo() {
        assertTrue(ValidatorUtil.validarPix("motorista@exemplo.com"));
        assertTrue(ValidatorUtil.validarPix("123e4567-e89b-12d3-a456-426614174000"));
        assertTrue(ValidatorUtil.validarPix("11.222.333/0001-81"));
        assertTrue(ValidatorUtil.validarPix("+55 11 98765-4321"));
        assertFalse(ValidatorUtil.validarPix("+1 555 123-4567"));
        assertFalse(ValidatorUtil.validarPix("12345"));
        // Eleven digits valid both as CPF and as mobile: ambiguous, left for the user to choose.
        assertTrue(PixKeyValidator.isValidCPFAndPhone("11987654374"));
        assertEquals("11987654374", PixKeyValidator.formatarCampo("11987654374"));
        assertEquals("(11) 98765-4374", PixKeyValidator.formatarCampo("11987654374", "celular"));
        assertEquals("012.345.678-90", PixKeyValidator.formatarCampo("01234567890"));
        assertEquals("(11) 98765-4321", PixKeyValidator.formatarCampo("11987654321"));
        assertEquals("motorista@exemplo.com", PixKeyValidator.formatarCampo("motorista@exemplo.com"));
    }
}
