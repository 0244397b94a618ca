/*
 * Holds the state of a photo-registration screen as LiveData: subtitle and description texts, the
 * chosen photo, a capture flag, and two click listeners handed in from outside. The chosen-photo
 * LiveData is the source for two derived values, the add/edit icon and its label, so one call to
 * setFotoEscolhida updates both for any observer. The derived values are computed only while
 * something observes them.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastrofotoviewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

import kotlin.jvm.functions.Function1;

public class CadastroFotoViewModel extends CadastroBaseViewModel {
    private final MutableLiveData<String> mutableStringSubtitulo = new MutableLiveData<>();
    private final MutableLiveData<String> mutableStringDescricao = new MutableLiveData<>();
    public LiveData<String> stringSubtitulo = mutableStringSubtitulo;
    public LiveData<String> stringDescricao = mutableStringDescricao;
    /**
     * Starts as false, so observers see a defined value before setIsCapturingProfile is ever
     * called.
     */
    private final MutableLiveData<Boolean> isCapturingProfile = new MutableLiveData<>(false);
    private View.OnClickListener onClickEnviarFoto;
    private View.OnClickListener onClickFoto;
    public MutableLiveData<Drawable> mutableDrawableFotoEscolhida = new MutableLiveData<>();
    public LiveData<Drawable> drawableFotoEscolhida = mutableDrawableFotoEscolhida;
    public MutableLiveData<Boolean> getExibirFotoUsuario = new MutableLiveData<>();
    /**
     * Checks the source's current value, which is the drawable just dispatched: non-null gives the
     * edit icon, null (no photo yet) gives the add icon. The application context is used, so no
     * Activity reference is held by the ViewModel.
     */
    public LiveData<Drawable> addIcon = Transformations.map(mutableDrawableFotoEscolhida, (Function1<Drawable, Drawable>) input -> {
        int icon;
        if (mutableDrawableFotoEscolhida.getValue() != null) {
            icon = R.drawable.ic_edit;
        } else {
            icon = R.drawable.ic_add;
        }
        return AppCompatResources.getDrawable(getApplication().getApplicationContext(), icon);
    });
    /**
     * Same rule as the icon: a chosen photo makes the label "Editar foto", otherwise "Adicionar
     * foto"; the texts are inline strings, not resources.
     */
    public LiveData<String> stringEnviarFoto = Transformations.map(mutableDrawableFotoEscolhida, (Function1<Drawable, String>) input -> {
        String s;
        if (mutableDrawableFotoEscolhida.getValue() != null) {
            s = "Editar foto";
        } else {
            s = "Adicionar foto";
        }
        return s;
    });

    public CadastroFotoViewModel(Application application) {
        super(application);
    }

    public void setSubtitulo(String subtitulo) {
        mutableStringSubtitulo.setValue(subtitulo);
    }

    public void setDescricao(String descricao) {
        mutableStringDescricao.setValue(descricao);
    }

    public void setFotoEscolhida(Drawable fotoEscolhida) {
        mutableDrawableFotoEscolhida.setValue(fotoEscolhida);
    }

    public LiveData<Boolean> getIsCapturingProfile() {
        return isCapturingProfile;
    }

    public void setIsCapturingProfile(Boolean isCapturingProfile) {
        this.isCapturingProfile.setValue(isCapturingProfile);
    }

    public View.OnClickListener getOnClickEnviarFoto() {
        return onClickEnviarFoto;
    }

    public void setOnClickEnviarFoto(View.OnClickListener onClickEnviarFoto) {
        this.onClickEnviarFoto = onClickEnviarFoto;
    }

    public View.OnClickListener getOnClickFoto() {
        return onClickFoto;
    }

    public void setOnClickFoto(View.OnClickListener onClickFoto) {
        this.onClickFoto = onClickFoto;
    }

    /**
     * Reads the chosen photo at call time and returns a View visibility constant, GONE when no
     * photo is set and VISIBLE otherwise; it is a plain method, not a LiveData, so nothing re-runs
     * it when the photo changes.
     */
    public int exibirFotoUsuario() {
        int visibility = View.VISIBLE;

        if (mutableDrawableFotoEscolhida.getValue() == null) {
            visibility = View.GONE;
        }

        return visibility;
    }

    public MutableLiveData<Boolean> getGetExibirFotoUsuario() {
        return getExibirFotoUsuario;
    }

    public void setTextoEnviarFoto(String text) {
    }
}
