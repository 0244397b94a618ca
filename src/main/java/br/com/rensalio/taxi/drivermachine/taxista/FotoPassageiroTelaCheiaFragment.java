/*
 * Shows a passenger photo full screen under a title, optionally blurred with an explanatory panel.
 * newInstance packs the URL, title and blur flag into the arguments, and onCreate reads them back.
 * onCreateView inflates the layout, marks the host window secure and wires the back button.
 * onViewCreated loads the image with Glide, and onDestroyView cancels that load, drops the view
 * references and removes the secure flag. The flag applies to the whole activity window, so
 * setting it in onCreateView and clearing it in onDestroyView must stay paired.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class FotoPassageiroTelaCheiaFragment extends Fragment {
    /**
     * newInstance and onCreate must use these same keys, or the values arrive as null and false.
     */
    private static final String PARAM_URL = "url_foto_passageiro";
    private static final String PARAM_NOME_TITULO = "nome_titulo";
    private static final String PARAM_DESFOCAR = "desfocar_foto_passageiro";
    private ImageView imgFotoClienteUrl;
    private String mParamUrlFotoPassageiro;
    private String mParamNomeTitulo;
    private boolean mParamDesfocar;
    private ConstraintLayout clInfoDesfocado;

    /**
     * Arguments set here are restored by the framework when the fragment is recreated, which plain
     * fields would not be.
     */
    public static FotoPassageiroTelaCheiaFragment newInstance(String paramUrlFoto, String nomeTitulo, boolean desfocar){
        FotoPassageiroTelaCheiaFragment fragment = new FotoPassageiroTelaCheiaFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, paramUrlFoto);
        args.putString(PARAM_NOME_TITULO, nomeTitulo);
        args.putBoolean(PARAM_DESFOCAR, desfocar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the title stays null, the neutral placeholder is shown and no blur is
        // applied.
        if (getArguments() != null) {
            mParamUrlFotoPassageiro = getArguments().getString(PARAM_URL);
            mParamNomeTitulo = getArguments().getString(PARAM_NOME_TITULO);
            mParamDesfocar = getArguments().getBoolean(PARAM_DESFOCAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_foto_passageiro_tela_cheia, container, false);
        // FLAG_SECURE blocks screenshots and display on non-secure screens while the photo is
        // visible.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        ((TextView)v.findViewById(R.id.txtHeader)).setText(mParamNomeTitulo);
        v.findViewById(R.id.btnOpcoes).setVisibility(View.GONE);
        v.findViewById(R.id.btnBackHeader).setOnTouchListener(SoundManager.touchListenerSoundButton);
        v.findViewById(R.id.btnBackHeader).setOnClickListener((view) -> {
            // The back press runs 200 ms later, and the fragment may be detached by then, hence
            // the activity null check.
            view.postDelayed(() -> {
                if(getActivity()!=null)
                    getActivity().onBackPressed();
            }, 200);

        });
        imgFotoClienteUrl = v.findViewById(R.id.imgFotoClienteUrl);
        clInfoDesfocado = v.findViewById(R.id.clInfoDesfocada);


        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carregarFotoPassageiro();
    }

    private void carregarFotoPassageiro() {
        // Glide's load accepts either a URL string or a drawable resource id, so an empty URL
        // falls back to the neutral user drawable.
        Object url = !Util.ehVazio(mParamUrlFotoPassageiro) ? mParamUrlFotoPassageiro : R.drawable.ic_user_neutral;

        if(mParamDesfocar){
            clInfoDesfocado.setVisibility(View.VISIBLE);
            // The blur uses radius 150, and a failed load in either branch shows the neutral
            // drawable instead.
            MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                    new BlurTransformation(150));
            Glide.with(this)
                    .load(url)
                    .transform(multi)
                    .error(R.drawable.ic_user_neutral)
                    .into(imgFotoClienteUrl);
        }
        else {
            clInfoDesfocado.setVisibility(View.GONE);
            Glide.with(this)
                    .load(url)
                    .error(R.drawable.ic_user_neutral)
                    .into(imgFotoClienteUrl);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the load first stops a late result from being delivered to a view that is about
        // to be released.
        Glide.with(this).clear(imgFotoClienteUrl);
        imgFotoClienteUrl = null;
        clInfoDesfocado = null;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
