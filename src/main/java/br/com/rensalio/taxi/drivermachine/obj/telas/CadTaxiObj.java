/*
 * Every step of the registration reads and writes this one object through carregar. Form values
 * live in the nested Dados, and each setter that takes a Context copies its value in and calls
 * salvar, which rewrites the whole object as JSON. The photo queue is walked by reading the head
 * with getProximaFotoPendenteEnvio and dropping it with removerPrimeiraFotoPendenteEnvio, while
 * progress compares the current size with qtdInicialFotosPendentesEnvio. For editing,
 * setDadosFromBuscarCadastro copies a fetched registration into the form and saves it in one
 * write.
 */
package br.com.rensalio.taxi.drivermachine.obj.telas;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo;
import br.com.rensalio.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The driver registration in progress, shared by every step and kept as JSON in "SHARED_PREFS",
 * so it survives the app being closed. Each setter taking a Context saves at once. The queue of
 * photos still to upload is kept apart from the form data: apagar(ctx, false) clears the form but
 * leaves the queue to the upload service.
 */
public class CadTaxiObj {

    /**
     * Callers get this value through getTipoFotoRosto, so every caller uses the same key.
     */
    private static final String TIPO_FOTO_ROSTO = "ROSTO";
    /**
     * Preference key of the JSON; carregar and salvar also share the file name "SHARED_PREFS".
     */
    private static final String CHAVE = "CadTaxiObj_instance";

    /**
     * Loaded once per process by carregar; every caller then works on this same object.
     */
    private static CadTaxiObj instance;

    /** Application context, so the photo queue can save itself; not stored. */
    private transient Context ctx;

    /**
     * apagar replaces this with a new Dados, so clearing the form never touches the two queue
     * fields below.
     */
    private Dados dados = new Dados();
    /**
     * Photos are added at the end and taken from index 0, so they leave the queue in the order
     * they were added.
     */
    private ArrayList<SalvarFotoObj> fotosPendentesEnvio = new ArrayList<>();
    /**
     * Counts the photos added since the queue was last emptied, and removing a photo does not
     * lower it. For example, with 3 added and 1 removed, the size is 2 and the progress reads 1 of
     * 3.
     */
    private int qtdInicialFotosPendentesEnvio;

    /** The form data; apagar replaces it whole. */
    private static class Dados {
        /**
         * True while an existing registration is being edited; isCadastrando returns the opposite.
         */
        boolean alterandoCadastro;
        boolean atualizarDadosBancarios;
        String bandeiraSelecionadaId;
        String cidadeSelecionadaId;
        String termosUsoId;
        String policaPrivacidadeId;
        String nomeCompleto;
        String email;
        String cpf;
        String cnpj;
        String telefone;
        SexoEnum sexo;
        String senha;
        String chavePix;
        String codigoIndicacao;
        String cep;
        String endereco;
        String numero_endereco;
        String complemento;
        String bairro;
        String referenciaEndereco;
        String cidade;
        String cidade_id;
        String uf;
        /**
         * Starts as an empty object, not null, so getDadosBancarios on a new form returns an
         * object unless a setter stores null.
         */
        TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios = new TratarCadastrarTaxistaObj.DadosBancarios();
        FotoAnexo fotoRostoAnexo;
        boolean exibirFormulario;
        boolean exibirDocumentoVeiculo;
        String numero_cnh;
        String dataVencimentoCNH;
        String placa;
        String modelo;
        String anoModelo;
        String corVeiculo;
        String cidadeIdEmplacamento;
        String veiculoProprio;
        String crlv;
        int veiculo_tipo_id;
        /**
         * Birth date in epoch milliseconds, so Gson stores a plain number; getDataNascimento and
         * setDataNascimento convert it to and from Date.
         */
        Long dataNascimento;
        String pathFotoRosto;
        /**
         * Local file paths and uploaded attachments, kept in separate maps, each keyed by document
         * type.
         */
        HashMap<String, String> pathFotos = new HashMap<>();
        HashMap<String, FotoAnexo> fotosAnexos = new HashMap<>();
    }

    private CadTaxiObj() {}

    /**
     * Loads the stored registration on the first call and returns the same instance afterwards.
     */
    public static synchronized CadTaxiObj carregar(Context ctx) {
        // The first Context only locates the stored JSON. Its application context is kept in ctx
        // so the queue methods, which take no Context, can still save.
        if (instance == null) {
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            String json = sp.getString(CHAVE, null);
            instance = json != null ? new Gson().fromJson(json, CadTaxiObj.class) : new CadTaxiObj();
            instance.ctx = ctx.getApplicationContext();
        }
        return instance;
    }

    /**
     * Writes the whole object, queue included. commit blocks until the write is done. The method
     * is synchronized like the queue methods, so the queue cannot change while it is serialized.
     */
    private synchronized void salvar(Context ctx) {
        ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
                .putString(CHAVE, new Gson().toJson(this)).commit();
    }

    /**
     * Clears the form data; the photo queue is cleared too only when apagarFotosPendentes is true
     * (the upload service calls it so once the queue is empty).
     */
    public synchronized void apagar(Context ctx, boolean apagarFotosPendentes) {
        // A fresh Dados also resets the editing flag, the vehicle flags and the bank data object
        // to their starting values.
        dados = new Dados();
        if (apagarFotosPendentes) {
            fotosPendentesEnvio.clear();
            qtdInicialFotosPendentesEnvio = 0;
        }
        salvar(ctx);
    }

    public static String getTipoFotoRosto() {
        return TIPO_FOTO_ROSTO;
    }

    /** Fills the form with the registration fetched from the server, for editing it. */
    public void setDadosFromBuscarCadastro(Context ctx, BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson cadastro) {
        dados.nomeCompleto = cadastro.getNome();
        dados.email = cadastro.getEmail();
        dados.cpf = cadastro.getCpf();
        dados.cnpj = cadastro.getCnpj();
        dados.telefone = cadastro.getTelefone();
        // An empty date gives null; otherwise it is parsed as yyyy-MM-dd, so "1990-05-20" becomes
        // that day's Date. A null parse result is handled on the next line.
        Date nascimento = Util.ehVazio(cadastro.getData_nascimento()) ? null : Util.getDateFromString(cadastro.getData_nascimento(), "yyyy-MM-dd");
        dados.dataNascimento = nascimento != null ? nascimento.getTime() : null;
        dados.sexo = cadastro.getSexo();
        dados.chavePix = cadastro.getChavePix();
        dados.codigoIndicacao = cadastro.getCodigoIndicacao();
        dados.cep = cadastro.getCep();
        dados.endereco = cadastro.getEndereco();
        dados.numero_endereco = cadastro.getNumero_endereco();
        dados.complemento = cadastro.getComplemento();
        dados.bairro = cadastro.getBairro();
        dados.referenciaEndereco = cadastro.getReferenciaEndereco();
        dados.cidade_id = cadastro.getCidade_id();
        dados.cidade = cadastro.getNome_cidade();
        dados.uf = cadastro.getUf();
        dados.numero_cnh = cadastro.getNumero_cnh();
        dados.dataVencimentoCNH = cadastro.getDataVencimentoCNH();
        dados.placa = cadastro.getPlaca();
        dados.modelo = cadastro.getModelo();
        dados.anoModelo = cadastro.getAno_modelo();
        dados.corVeiculo = cadastro.getCor();
        dados.cidadeIdEmplacamento = cadastro.getCidadeEmplacamento();
        // The server sends the code ("1"/"0"); the form keeps the text the driver picks.
        dados.veiculoProprio = AfirmacaoEnum.getDescription(ctx, cadastro.getVeiculoProprio());
        dados.crlv = cadastro.getNumeroCRLV();
        dados.veiculo_tipo_id = cadastro.getVeiculo_tipo_id();
        // A registration with a plate had the vehicle form and the vehicle (not plateless) documents.
        dados.exibirFormulario = dados.exibirDocumentoVeiculo = !Util.ehVazio(cadastro.getPlaca());
        // Bank data and documents are replaced only when the server sent them, so a reply without
        // them keeps what the form had. The face photo attachment is replaced even when it is
        // null.
        if (cadastro.getDadosBancarios() != null) {
            dados.dadosBancarios = cadastro.getDadosBancarios();
        }
        dados.fotoRostoAnexo = cadastro.getFotoRosto();
        if (cadastro.getDocumentos() != null) {
            dados.fotosAnexos = cadastro.getDocumentos();
        }
        salvar(ctx);
    }

    public boolean isCadastrando() {
        return !dados.alterandoCadastro;
    }

    public Date getDataNascimento() {
        // Returns a new Date on each call, so changing the returned object does not change the
        // stored value.
        return dados.dataNascimento != null ? new Date(dados.dataNascimento) : null;
    }

    public void setDataNascimento(Context ctx, Date dataNascimento) {
        // Passing null clears the date.
        dados.dataNascimento = dataNascimento != null ? dataNascimento.getTime() : null;
        salvar(ctx);
    }

    public String getPathFotoRosto() {
        return dados.pathFotoRosto;
    }

    public void setFotoRosto(Context ctx, String pathFotoRosto) {
        dados.pathFotoRosto = pathFotoRosto;
        salvar(ctx);
    }

    /** Local file of the document photo of this type, or null. */
    public String getPathFoto(String tipoDocumento) {
        // Reads the map of local paths; getFotoAnexoDocumento reads the separate map of uploaded
        // attachments.
        return dados.pathFotos.get(tipoDocumento);
    }

    /** A null path forgets the photo of this type. */
    public void putFoto(Context ctx, String tipoDocumento, String path) {
        if (path == null) {
            dados.pathFotos.remove(tipoDocumento);
        } else {
            dados.pathFotos.put(tipoDocumento, path);
        }
        salvar(ctx);
    }

    /** Uploaded attachment of the document of this type, or null. */
    public FotoAnexo getFotoAnexoDocumento(String tipoDocumento) {
        return dados.fotosAnexos.get(tipoDocumento);
    }

    public void putFotoAnexoDocumento(Context ctx, String tipoDocumento, FotoAnexo anexo) {
        // A null attachment is stored under its type, and getFotoAnexoDocumento then returns null,
        // just as it does for a missing type.
        dados.fotosAnexos.put(tipoDocumento, anexo);
        salvar(ctx);
    }

    /** Queues a photo for the upload service; the total of the queue grows with it. */
    public synchronized void addFotoPendenteEnvio(SalvarFotoObj foto) {
        // Saves with the application context kept by carregar, since this method takes no Context.
        fotosPendentesEnvio.add(foto);
        qtdInicialFotosPendentesEnvio++;
        salvar(ctx);
    }

    public synchronized void apagarFotosPendentesEnvio() {
        // Resets the progress total together with the queue, as apagar(ctx, true) does.
        fotosPendentesEnvio.clear();
        qtdInicialFotosPendentesEnvio = 0;
        salvar(ctx);
    }

    /** A copy, so it can be walked while the service takes photos off the queue. */
    public synchronized ArrayList<SalvarFotoObj> getFotosPendentesEnvio() {
        return new ArrayList<>(fotosPendentesEnvio);
    }

    /** The photo at the head of the queue, or null when it is empty. */
    public synchronized SalvarFotoObj getProximaFotoPendenteEnvio() {
        // Reads without removing, so two calls return the same photo until
        // removerPrimeiraFotoPendenteEnvio runs.
        return fotosPendentesEnvio.isEmpty() ? null : fotosPendentesEnvio.get(0);
    }

    public synchronized void removerPrimeiraFotoPendenteEnvio() {
        // An empty queue causes no write, and the progress total is left unchanged here.
        if (!fotosPendentesEnvio.isEmpty()) {
            fotosPendentesEnvio.remove(0);
            salvar(ctx);
        }
    }

    public synchronized int getQtdFotosPendentesEnvio() {
        return fotosPendentesEnvio.size();
    }

    /** Size of the queue when it was filled, the total of the upload progress. */
    public int getQtdInicialFotosPendentesEnvio() {
        return qtdInicialFotosPendentesEnvio;
    }

    public boolean isAlterandoCadastro() {
        return dados.alterandoCadastro;
    }

    public void setAlterandoCadastro(Context ctx, boolean alterandoCadastro) {
        // Like every form setter that takes a Context, this stores the value and then rewrites the
        // whole JSON with commit before returning, so each call costs a full write.
        dados.alterandoCadastro = alterandoCadastro;
        salvar(ctx);
    }

    public boolean isAtualizarDadosBancarios() {
        return dados.atualizarDadosBancarios;
    }

    public void setAtualizarDadosBancarios(Context ctx, boolean atualizarDadosBancarios) {
        dados.atualizarDadosBancarios = atualizarDadosBancarios;
        salvar(ctx);
    }

    public String getBandeiraSelecionadaId() {
        return dados.bandeiraSelecionadaId;
    }

    public void setBandeiraSelecionadaId(Context ctx, String bandeiraSelecionadaId) {
        dados.bandeiraSelecionadaId = bandeiraSelecionadaId;
        salvar(ctx);
    }

    public String getCidadeSelecionadaId() {
        return dados.cidadeSelecionadaId;
    }

    public void setCidadeSelecionadaId(Context ctx, String cidadeSelecionadaId) {
        dados.cidadeSelecionadaId = cidadeSelecionadaId;
        salvar(ctx);
    }

    public String getTermosUsoId() {
        return dados.termosUsoId;
    }

    public void setTermosUsoId(Context ctx, String termosUsoId) {
        dados.termosUsoId = termosUsoId;
        salvar(ctx);
    }

    public String getPolicaPrivacidadeId() {
        return dados.policaPrivacidadeId;
    }

    public void setPolicaPrivacidadeId(Context ctx, String policaPrivacidadeId) {
        dados.policaPrivacidadeId = policaPrivacidadeId;
        salvar(ctx);
    }

    public String getNomeCompleto() {
        return dados.nomeCompleto;
    }

    public void setNomeCompleto(Context ctx, String nomeCompleto) {
        dados.nomeCompleto = nomeCompleto;
        salvar(ctx);
    }

    public String getEmail() {
        return dados.email;
    }

    public void setEmail(Context ctx, String email) {
        dados.email = email;
        salvar(ctx);
    }

    public String getCpf() {
        return dados.cpf;
    }

    public void setCpf(Context ctx, String cpf) {
        dados.cpf = cpf;
        salvar(ctx);
    }

    public String getCnpj() {
        return dados.cnpj;
    }

    public void setCnpj(Context ctx, String cnpj) {
        dados.cnpj = cnpj;
        salvar(ctx);
    }

    public String getTelefone() {
        return dados.telefone;
    }

    public void setTelefone(Context ctx, String telefone) {
        dados.telefone = telefone;
        salvar(ctx);
    }

    public SexoEnum getSexo() {
        return dados.sexo;
    }

    public void setSexo(Context ctx, SexoEnum sexo) {
        dados.sexo = sexo;
        salvar(ctx);
    }

    public String getSenha() {
        return dados.senha;
    }

    public void setSenha(Context ctx, String senha) {
        dados.senha = senha;
        salvar(ctx);
    }

    public String getChavePix() {
        return dados.chavePix;
    }

    public void setChavePix(Context ctx, String chavePix) {
        dados.chavePix = chavePix;
        salvar(ctx);
    }

    public String getCodigoIndicacao() {
        return dados.codigoIndicacao;
    }

    public void setCodigoIndicacao(Context ctx, String codigoIndicacao) {
        dados.codigoIndicacao = codigoIndicacao;
        salvar(ctx);
    }

    public String getCep() {
        return dados.cep;
    }

    public void setCep(Context ctx, String cep) {
        dados.cep = cep;
        salvar(ctx);
    }

    public String getEndereco() {
        return dados.endereco;
    }

    public void setEndereco(Context ctx, String endereco) {
        dados.endereco = endereco;
        salvar(ctx);
    }

    public String getNumero_endereco() {
        return dados.numero_endereco;
    }

    public void setNumero_endereco(Context ctx, String numero_endereco) {
        dados.numero_endereco = numero_endereco;
        salvar(ctx);
    }

    public String getComplemento() {
        return dados.complemento;
    }

    public void setComplemento(Context ctx, String complemento) {
        dados.complemento = complemento;
        salvar(ctx);
    }

    public String getBairro() {
        return dados.bairro;
    }

    public void setBairro(Context ctx, String bairro) {
        dados.bairro = bairro;
        salvar(ctx);
    }

    public String getReferenciaEndereco() {
        return dados.referenciaEndereco;
    }

    public void setReferenciaEndereco(Context ctx, String referenciaEndereco) {
        dados.referenciaEndereco = referenciaEndereco;
        salvar(ctx);
    }

    public String getCidade() {
        return dados.cidade;
    }

    public void setCidade(Context ctx, String cidade) {
        dados.cidade = cidade;
        salvar(ctx);
    }

    public String getCidade_id() {
        return dados.cidade_id;
    }

    public void setCidade_id(Context ctx, String cidade_id) {
        dados.cidade_id = cidade_id;
        salvar(ctx);
    }

    public String getUf() {
        return dados.uf;
    }

    public void setUf(Context ctx, String uf) {
        dados.uf = uf;
        salvar(ctx);
    }

    public TratarCadastrarTaxistaObj.DadosBancarios getDadosBancarios() {
        return dados.dadosBancarios;
    }

    public void setDadosBancarios(Context ctx, TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios) {
        // A null stored here replaces the empty object that Dados starts with.
        dados.dadosBancarios = dadosBancarios;
        salvar(ctx);
    }

    public FotoAnexo getFotoRostoAnexo() {
        return dados.fotoRostoAnexo;
    }

    public void setFotoRostoAnexo(Context ctx, FotoAnexo fotoRostoAnexo) {
        // The uploaded attachment of the face photo, kept apart from the local file path in
        // pathFotoRosto.
        dados.fotoRostoAnexo = fotoRostoAnexo;
        salvar(ctx);
    }

    public boolean isExibirFormulario() {
        // Set by setVeiculoTipo, or when editing, by whether the fetched registration has a plate.
        return dados.exibirFormulario;
    }

    public boolean isExibirDocumentoVeiculo() {
        return dados.exibirDocumentoVeiculo;
    }

    public String getNumero_cnh() {
        return dados.numero_cnh;
    }

    public String getDataVencimentoCNH() {
        return dados.dataVencimentoCNH;
    }

    public String getPlaca() {
        return dados.placa;
    }

    public String getModelo() {
        return dados.modelo;
    }

    public String getAnoModelo() {
        return dados.anoModelo;
    }

    public String getCorVeiculo() {
        return dados.corVeiculo;
    }

    public String getCidadeIdEmplacamento() {
        return dados.cidadeIdEmplacamento;
    }

    public String getVeiculoProprio() {
        return dados.veiculoProprio;
    }

    public String getCrlv() {
        return dados.crlv;
    }

    public int getVeiculo_tipo_id() {
        // Returns 0 until a type is chosen or fetched.
        return dados.veiculo_tipo_id;
    }

    /** Vehicle step: the chosen type and whether it shows the form and the vehicle documents. */
    public void setVeiculoTipo(Context ctx, int veiculoTipoId, boolean exibirFormulario, boolean exibirDocumentoVeiculo) {
        // The type and both flags are saved in one write, so no stored state has the flags of one
        // type paired with another type.
        dados.veiculo_tipo_id = veiculoTipoId;
        dados.exibirFormulario = exibirFormulario;
        dados.exibirDocumentoVeiculo = exibirDocumentoVeiculo;
        salvar(ctx);
    }

    /** Vehicle step: the form's fields, saved together. */
    public void setDadosVeiculo(Context ctx, String numeroCnh, String dataVencimentoCNH, String placa, String modelo, String anoModelo,
                                String corVeiculo, String cidadeIdEmplacamento, String veiculoProprio, String crlv) {
        // All nine fields are assigned and then saved once; these fields have no single setters.
        dados.numero_cnh = numeroCnh;
        dados.dataVencimentoCNH = dataVencimentoCNH;
        dados.placa = placa;
        dados.modelo = modelo;
        dados.anoModelo = anoModelo;
        dados.corVeiculo = corVeiculo;
        dados.cidadeIdEmplacamento = cidadeIdEmplacamento;
        dados.veiculoProprio = veiculoProprio;
        dados.crlv = crlv;
        salvar(ctx);
    }
}
