/*
 * Process-wide single record of a customer's contact and address fields, stored as strings in the
 * "SHARED_PREFS_CLIENTE" preferences file. carregar creates the instance once from stored values
 * and returns that same object on later calls, so every caller shares and edits one copy. Setters
 * change only memory; salvar must be called to persist them, and apagar empties both the fields
 * and the file.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class ClienteSolicitacaoSetupObj {

    /**
     * Shared instance created lazily by carregar; the constructor is private, so carregar is the
     * only way to obtain it.
     */
    private static ClienteSolicitacaoSetupObj instance;

    private String id;
    private String tipo_cliente;
    private String nome_razao;
    private String sobrenome;
    private String telefone;
    private String nome_contato;
    private String email;
    private String endereco;
    private String bairro;

    private ClienteSolicitacaoSetupObj() {
    }

    /**
     * Writes all nine fields in one editor and commits synchronously, so the values are on disk
     * when this returns; each key is the class name followed by the field name.
     */
    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_CLIENTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("ClienteSolicitacaoSetupObj_id", this.id);
        spe.putString("ClienteSolicitacaoSetupObj_tipo_cliente", this.tipo_cliente);
        spe.putString("ClienteSolicitacaoSetupObj_nome_razao", this.nome_razao);
        spe.putString("ClienteSolicitacaoSetupObj_sobrenome", this.sobrenome);
        spe.putString("ClienteSolicitacaoSetupObj_telefone", this.telefone);
        spe.putString("ClienteSolicitacaoSetupObj_nome_contato", this.nome_contato);
        spe.putString("ClienteSolicitacaoSetupObj_email", this.email);
        spe.putString("ClienteSolicitacaoSetupObj_endereco", this.endereco);
        spe.putString("ClienteSolicitacaoSetupObj_bairro", this.bairro);
        spe.commit();
    }

    /**
     * Resets each field to "" rather than null, matching the defaults carregar uses, so afterwards
     * the getters return "" just as after a fresh load of an empty file; clear() removes every key
     * in the file.
     */
    public void apagar(Context ctx) {
        this.id = "";
        this.tipo_cliente = "";
        this.nome_razao = "";
        this.sobrenome = "";
        this.telefone = "";
        this.nome_contato = "";
        this.email = "";
        this.endereco = "";
        this.bairro = "";

        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_CLIENTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.clear();
        spe.commit();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the Context is used only on
     * the first call, and each missing key loads as "".
     */
    public static synchronized ClienteSolicitacaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new ClienteSolicitacaoSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_CLIENTE", Context.MODE_PRIVATE);
            instance.setId(sp.getString("ClienteSolicitacaoSetupObj_id", ""));
            instance.setTipo_cliente(sp.getString("ClienteSolicitacaoSetupObj_tipo_cliente", ""));
            instance.setNome_razao(sp.getString("ClienteSolicitacaoSetupObj_nome_razao", ""));
            instance.setSobrenome(sp.getString("ClienteSolicitacaoSetupObj_sobrenome", ""));
            instance.setTelefone(sp.getString("ClienteSolicitacaoSetupObj_telefone", ""));
            instance.setNome_contato(sp.getString("ClienteSolicitacaoSetupObj_nome_contato", ""));
            instance.setEmail(sp.getString("ClienteSolicitacaoSetupObj_email", ""));
            instance.setEndereco(sp.getString("ClienteSolicitacaoSetupObj_endereco", ""));
            instance.setBairro(sp.getString("ClienteSolicitacaoSetupObj_bairro", ""));
        }

        return instance;
    }

    /**
     * Getters return the in-memory values, which may differ from the file until salvar runs.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTipo_cliente() {
        return tipo_cliente;
    }

    public void setTipo_cliente(String tipo_cliente) {
        this.tipo_cliente = tipo_cliente;
    }

    public String getNome_razao() {
        return nome_razao;
    }

    public void setNome_razao(String nome_razao) {
        this.nome_razao = nome_razao;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getNome_contato() {
        return nome_contato;
    }

    public void setNome_contato(String nome_contato) {
        this.nome_contato = nome_contato;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }
}
