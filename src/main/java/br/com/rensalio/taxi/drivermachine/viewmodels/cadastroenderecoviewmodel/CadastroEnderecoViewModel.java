/*
 * Backs the address registration screen: it owns a CadastroEnderecoFields instance, the state and
 * city choice lists, and three loading flags the view observes. When a typed postal code passes
 * ValidatorUtil.validaCEP and typing has paused for 300 ms, the ViaCep lookup fills in street and
 * district and hands state and city to setEstadoCidade. That method selects the state, loads that
 * state's cities and then selects the city. Focus listeners show a field's error once the user
 * leaves it.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel;

import android.app.Application;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.CidadeObj;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.externalservices.ViaCepService.ViaCepObj;
import br.com.rensalio.taxi.drivermachine.servico.externalservices.ViaCepService.ViaCepService;
import br.com.rensalio.taxi.drivermachine.textwatchers.DoActionAfterStopTypingTextWatcher;
import br.com.rensalio.taxi.drivermachine.textwatchers.MaskWeakEditTextReferenceTextWatcher;
import br.com.rensalio.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.rensalio.taxi.drivermachine.util.EnderecoUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.ValidatorUtil;
import br.com.rensalio.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroEnderecoViewModel extends CadastroBaseViewModel {

    private ViaCepService viaCepService = new ViaCepService();

    private final WeakEditTextWatcherInstantiator cepTextWatcherInstantiator = reference -> new MaskWeakEditTextReferenceTextWatcher(reference, MaskEnum.CEP);
    /**
     * Runs 300 ms after typing stops and does nothing unless the text is a valid postal code. The
     * loading flag is set after the request is issued, and both callbacks clear it.
     */
    private final WeakEditTextWatcherInstantiator cepLoadEnderecoTextWatcherInstantiator = reference -> new DoActionAfterStopTypingTextWatcher(reference, 300, s -> {
        if (ValidatorUtil.validaCEP(s)) {
            viaCepService.obterDadosPorCep(s, new ViaCepService.ViaCepServiceCallback() {
                @Override
                public void onSuccess(ViaCepObj viaCepObj) {
                    loadingEnderecoData.setValue(false);
                    // The street and district are written straight from the lookup result. State
                    // and city go through setEstadoCidade so they only count when they match the
                    // known choice lists.
                    endereco.setEndereco(viaCepObj.getLogradouro());
                    endereco.setBairro(viaCepObj.getBairro());
                    setEstadoCidade(viaCepObj.getUf(), viaCepObj.getLocalidade());
                }

                @Override
                public void onError() {
                    loadingEnderecoData.setValue(false);
                }
            });
            this.loadingEnderecoData.setValue(true);
        }
    });

    private CadastroEnderecoFields endereco = new CadastroEnderecoFields();

    /**
     * Starts from EnderecoUtil's current state list; loadUFS rebuilds it later.
     */
    private EstadoOptionSelectorItem[] opcoesUF = getListOpcoesUF();
    private CidadeOptionSelectorItem[] opcoesCidade = new CidadeOptionSelectorItem[0];

    /**
     * Holds the two-letter state code matched in setEstadoCidade, or null after a reset or when
     * nothing matched.
     */
    private String ufSelecionada;

    private MutableLiveData<Boolean> loadingUFs = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> loadingCidades = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> loadingEnderecoData = new MutableLiveData<>(false);

    private View.OnFocusChangeListener onFocusCEP;
    private View.OnFocusChangeListener onFocusEndereco;
    private View.OnFocusChangeListener onFocusBairro;
    private View.OnFocusChangeListener onFocusCidade;
    private View.OnFocusChangeListener onFocusEstado;

    public CadastroEnderecoViewModel(Application application) {
        super(application);

        // Each listener validates with marcarErro true only on focus loss, so errors show after
        // the user leaves a field, not while typing.
        onFocusCEP = (view, hasFocus) -> {
            if (!hasFocus) {
                endereco.isCEPValid(true);
            }
        };

        onFocusEndereco = (view, hasFocus) -> {
            if (!hasFocus) {
                endereco.isEnderecoValid(true);
            }
        };

        onFocusBairro = (view, hasFocus) -> {
            if (!hasFocus) {
                endereco.isBairroValid(true);
            }
        };

        onFocusCidade = (view, hasFocus) -> {
            if (!hasFocus) {
                endereco.isCidadeValid(true);
            }
        };

        onFocusEstado = (view, hasFocus) -> {
            if (!hasFocus) {
                endereco.isEstadoValid(true);
            }
        };
    }

    public CadastroEnderecoFields getEndereco() {
        return endereco;
    }

    public View.OnFocusChangeListener getOnFocusCEP() {
        return onFocusCEP;
    }

    public View.OnFocusChangeListener getOnFocusEndereco() {
        return onFocusEndereco;
    }

    public View.OnFocusChangeListener getOnFocusBairro() {
        return onFocusBairro;
    }

    public View.OnFocusChangeListener getOnFocusCidade() {
        return onFocusCidade;
    }

    public View.OnFocusChangeListener getOnFocusEstado() {
        return onFocusEstado;
    }

    /**
     * cancelarThread rebuilds the state list and clears the loading flag. It runs from the
     * loader's callback, or right away when setListaUFs returns null, so the flag is cleared on
     * either path.
     */
    public void loadUFS() {
        this.loadingUFs.setValue(true);
        Runnable cancelarThread = () -> {
            opcoesUF = getListOpcoesUF();
            loadingUFs.setValue(false);
        };
        if (EnderecoUtil.setListaUFs(this.getApplication().getApplicationContext(), true, (result, objResult) -> cancelarThread.run()) == null) {
            cancelarThread.run();
        }
    }

    private void loadCidades(String uf, boolean exibirProgresso, final ICallback callback) {
        // Shorter input is ignored with no callback, so a caller waiting on the callback, such as
        // setEstadoCidade, gets no city selection.
        if (uf.length() >= 2) {
            if (exibirProgresso) {
                this.loadingCidades.setValue(true);
            }
            // Only the first two characters are used as the state id, for example "SP - São Paulo"
            // becomes "SP".
            final String ufId = uf.substring(0, 2);
            Runnable cancelarThread = () -> {
                opcoesCidade = getListOpcoesCidade(ufId);
                // An empty result shows the load-error toast but still clears progress and fires
                // the callback, so the caller's city search simply finds nothing.
                if (opcoesCidade.length <= 0) {
                    Toast.makeText(this.getApplication().getApplicationContext(), R.string.erroCarregarCidades, Toast.LENGTH_LONG).show();
                }
                if (exibirProgresso) {
                    this.loadingCidades.setValue(false);
                }
                if (callback != null) {
                    callback.callback(null, null);
                }
            };
            if (EnderecoUtil.setCidadesFromUF(this.getApplication().getApplicationContext(), ufId, (result, objResult) -> cancelarThread.run()) == null) {
                cancelarThread.run();
            }
        }
    }

    public void loadCidades(String uf) {
        // Public entry for the view: it skips empty input and always shows progress.
        if (!Util.ehVazio(uf)) {
            loadCidades(uf, true, null);
        }
    }

    private EstadoOptionSelectorItem[] getListOpcoesUF() {
        String[] arrayUFs = EnderecoUtil.getStringArrayUFs();
        EstadoOptionSelectorItem[] listaOptionSelectorItems = new EstadoOptionSelectorItem[arrayUFs.length];

        for (int i = 0; i < arrayUFs.length; i++) {
            listaOptionSelectorItems[i] = new EstadoOptionSelectorItem(arrayUFs[i]);
        }

        return listaOptionSelectorItems;
    }

    private CidadeOptionSelectorItem[] getListOpcoesCidade(String uf) {
        CidadeObj.CidadeJson[] arrayUFs = EnderecoUtil.getCidadesFromUF(uf);

        // A null array from EnderecoUtil becomes an empty array, so callers can check length
        // without a null check.
        if (arrayUFs == null) {
            return new CidadeOptionSelectorItem[0];
        }

        CidadeOptionSelectorItem[] listaOptionSelectorItems = new CidadeOptionSelectorItem[arrayUFs.length];

        for (int i = 0; i < arrayUFs.length; i++) {
            listaOptionSelectorItems[i] = new CidadeOptionSelectorItem(arrayUFs[i]);
        }

        return listaOptionSelectorItems;
    }

    public LiveData<Boolean> getLoadingUFs() {
        return this.loadingUFs;
    }

    public LiveData<Boolean> getLoadingCidades() {
        return this.loadingCidades;
    }

    public LiveData<Boolean> getLoadingEnderecoData() {
        return this.loadingEnderecoData;
    }

    public CidadeOptionSelectorItem[] getOpcoesCidade() {
        return opcoesCidade;
    }

    public EstadoOptionSelectorItem[] getOpcoesUF() {
        return opcoesUF;
    }

    public String getUfSelecionada() {
        return ufSelecionada;
    }

    public void setUfSelecionada(String ufSelecionada) {
        this.ufSelecionada = ufSelecionada;
    }

    public void setEstadoCidade(String ufValue, String cidade) {
        // Clears the state, city, city id and selected code first, so a lookup that matches
        // nothing leaves these empty instead of keeping the previous address.
        endereco.setEstado(null);
        endereco.setCidade(null);
        endereco.setCidadeId(null);
        setUfSelecionada(null);
        if (!Util.ehVazio(ufValue) && ufValue.length() >= 2 && !Util.ehVazio(cidade)) {
            // The code is upper-cased and compared ignoring case with the first two characters of
            // each state title, so "sp" matches a title starting with "SP".
            final String uf = ufValue.substring(0, 2).toUpperCase();
            if (opcoesUF.length > 0) {
                for (EstadoOptionSelectorItem item : opcoesUF) {
                    // Every state is deselected while looping and there is no break, so only
                    // titles matching the code end up selected.
                    item.setSelected(false);
                    if (item.getOptionTitle().substring(0, 2).equalsIgnoreCase(uf)) {
                        item.setSelected(true);
                        this.setUfSelecionada(uf);
                        endereco.setEstado(uf);
                        // The city can only be chosen after that state's cities have loaded, so
                        // the match runs inside the callback. City names are compared ignoring
                        // case, and a match sets both the name and its id.
                        loadCidades(uf, true, (result, objResult) -> {
                            if (opcoesCidade.length > 0) {
                                for (CidadeOptionSelectorItem item1 : opcoesCidade) {
                                    item1.setSelected(false);
                                    if (item1.getOptionTitle().equalsIgnoreCase(cidade)) {
                                        item1.setSelected(true);
                                        endereco.setCidade(cidade);
                                        endereco.setCidadeId(item1.getCidadeJson().getId());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns the mask watcher first and the delayed lookup watcher second.
     */
    public final WeakEditTextWatcherInstantiator[] getWeakEditTextWatcherInstantiators() {
        return new WeakEditTextWatcherInstantiator[]{
                this.cepTextWatcherInstantiator
                , this.cepLoadEnderecoTextWatcherInstantiator
        };
    }

}
