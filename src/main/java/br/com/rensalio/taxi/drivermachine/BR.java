/*
 * Maps every bindable property name used by the app to a fixed int id, so code that raises or
 * watches property changes can pass a small number instead of a string; the class holds only
 * static final constants.
 */
package br.com.rensalio.taxi.drivermachine;

/**
 * As compile-time constants these values are inlined into classes compiled against them, so
 * renumbering an entry, for example by inserting a name before ano, needs every user recompiled.
 */
public class BR {
  /**
   * _all takes 0, ahead of the named ids, which follow the alphabetical order of their names from
   * ano = 1 to viewmodel = 40 with no gaps or duplicates.
   */
  public static final int _all = 0;

  public static final int ano = 1;

  public static final int bairro = 2;

  public static final int cep = 3;

  public static final int cidade = 4;

  public static final int cidadeEmplacamento = 5;

  public static final int cnh = 6;

  public static final int cnpj = 7;

  public static final int codigoIndicacao = 8;

  public static final int confirmacaoSenha = 9;

  public static final int cor = 10;

  public static final int cpf = 11;

  public static final int dvAgencia = 12;

  public static final int dvConta = 13;

  public static final int email = 14;

  public static final int endereco = 15;

  public static final int estado = 16;

  public static final int genero = 17;

  public static final int inputFilters = 18;

  public static final int model = 19;

  public static final int modelo = 20;

  public static final int nome = 21;

  public static final int nomeCompleto = 22;

  public static final int numero = 23;

  public static final int numeroAgencia = 24;

  public static final int numeroBanco = 25;

  public static final int numeroConta = 26;

  public static final int ocupacaoProfissional = 27;

  public static final int pix = 28;

  public static final int placa = 29;

  public static final int placaTextWatcher = 30;

  public static final int rendaMensal = 31;

  public static final int senha = 32;

  public static final int telefoneContato = 33;

  public static final int textWatcherCodIndicacao = 34;

  public static final int textWatcherConfirmacaoSenha = 35;

  public static final int textWatcherPix = 36;

  public static final int textWatcherSenha = 37;

  public static final int ufEmplacamento = 38;

  public static final int veiculoProprio = 39;

  public static final int viewmodel = 40;
}
