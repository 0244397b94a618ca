/*
 * Holds a name, a CPF and a birth date for a registration check, each as an unvalidated string
 * with plain accessors; no reply field is kept here.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class DadosValidacaoCadastroObj extends DefaultObj {
    private static final long serialVersionUID = 2136412953266963934L;

    private String nome;
    private String cpf;
    /**
     * Kept as text, so its format is whatever the caller puts in, and nothing here parses it.
     */
    private String dataNascimento;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }
}
