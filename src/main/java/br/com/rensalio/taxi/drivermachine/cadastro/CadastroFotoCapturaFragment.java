/*
 * Shows and captures the photo for one page of a document registration flow, with the host
 * activity supplying page data and receiving the chosen image. Three result launchers (camera,
 * gallery, PDF) each turn their result into a bitmap sized to the layFoto area and hand it to
 * tratarBitmapRecebido. That method puts a squared, resized copy into the activity-scoped
 * CadastroFotoViewModel for display and passes the full bitmap to the activity through
 * onConfirmarFoto. Tapping the empty-photo image or the label opens an option sheet, and
 * onSelected routes the choice. The activity also pushes images back through
 * RequestLoadImageListener, which each fragment filters by its own page index.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroFotoCapturaBinding;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ImageUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;
import br.com.rensalio.taxi.drivermachine.widget.ActionSelectorBottomSheetDialogFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CadastroFotoCapturaFragment extends Fragment implements ActionSelectorBottomSheetDialogFragment.OnActionSelectedListener {
    /**
     * Callback the host activity uses to send a loaded image for page pagina; only the fragment
     * whose paginaIndex matches uses it.
     */
    public interface RequestLoadImageListener {
        void onRequestLoadImage(BitmapDrawable drawable, int pagina);
    }
    // the fragment initialization parameters
    private static final String ARG_PAGE_INDEX = "ARG_PAGINA_INDEX";
    /**
     * Page this fragment represents, read from the arguments in onCreate; stays 0 if no arguments
     * were set.
     */
    private int paginaIndex;

    /**
     * Host activity set in onAttach; onCreateView and the photo handlers call it without a null
     * check, so the fragment must be attached to a CadastroEtapaFotoActivity.
     */
    private CadastroEtapaFotoActivity dataProvider;
    private CadastroFotoViewModel viewModel;

    /**
     * Temporary file the camera writes into, kept between carregarCamera and the camera result
     * callback so the callback can decode it.
     */
    File photoFile;


    private FragmentCadastroFotoCapturaBinding binding;


    // activity result handlers
    private final ActivityResultLauncher<Intent> cameraActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The camera stores the image in the file passed as EXTRA_OUTPUT, so the result
                // intent carries no image and the bitmap is decoded from photoFile at the size of
                // layFoto. A non-OK result, such as a cancel, does nothing; an OK result with a
                // missing file reaches tratarBitmapRecebido with null and shows the error message.
                CrashUtil.log("cameraResult");
                Bitmap bitmap = null;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    CrashUtil.log("activityResult ok");
                    if(photoFile != null && photoFile.exists()) {
                        CrashUtil.log("imagem da camera existe");
                        bitmap = ImageUtil.decodeSampledBitmapFromFilePath(photoFile, binding.layFoto.getWidth(), binding.layFoto.getHeight());
                    }
                    tratarBitmapRecebido(bitmap);
                }
            });

    private final ActivityResultLauncher<Intent> pdfActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The picked PDF arrives as a content Uri in the result data; a missing intent or
                // Uri leaves bitmap null, which tratarBitmapRecebido reports as an error.
                CrashUtil.log("pdfResult");
                Bitmap bitmap = null;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    CrashUtil.log("activityResult ok");
                    if (result.getData() != null) {
                        CrashUtil.log("pdfResult data != null");
                        Uri pdfUri = result.getData().getData();
                        if(pdfUri != null) {
                            CrashUtil.log("pdfUri != null");
                            bitmap = ImageUtil.decodeSampledBitmapFromPdfUri(getContext(), pdfUri);
                        }
                    }
                    tratarBitmapRecebido(bitmap);
                }
            });

    private final ActivityResultLauncher<PickVisualMediaRequest> galleryActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            photoUri -> {
                // PickVisualMedia gives a null Uri when the user backs out, and unlike the other
                // two handlers this one still calls tratarBitmapRecebido, so a cancelled pick also
                // shows the error message.
                CrashUtil.log("galleryResult");
                Bitmap bitmap = null;
                if (photoUri != null) {
                    CrashUtil.log("galleryResult photoUri != null");
                    bitmap = ImageUtil.decodeSampledBitmapFromResourceMemOpt(
                            getContext(),
                            photoUri,
                            binding.layFoto.getWidth(),
                            binding.layFoto.getHeight()
                    );
                }
                tratarBitmapRecebido(bitmap);
            });


    public CadastroFotoCapturaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment CadastroFotoCapturaFragment.
     */
    public static CadastroFotoCapturaFragment newInstance(int paginaIndex) {
        CadastroFotoCapturaFragment fragment = new CadastroFotoCapturaFragment();
        Bundle args = new Bundle();
        // The index is stored as a Serializable Integer, which is why onCreate casts it back to
        // Integer and unboxes it.
        args.putSerializable(ARG_PAGE_INDEX, paginaIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paginaIndex = (Integer) getArguments().getSerializable(ARG_PAGE_INDEX);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CadastroEtapaFotoActivity) {
            dataProvider = (CadastroEtapaFotoActivity) context;

            // Registered here so the activity can reload a page image after the view exists. It
            // does nothing while binding is null and ignores other pages. With an image for the
            // page and a 300 by 400 layFoto, the bitmap is squared and resized to 300 by 300. With
            // no photo and no attachment, null is set so the view shows the empty state.
            dataProvider.setRequestLoadImageListener(new RequestLoadImageListener() {
                @Override
                public void onRequestLoadImage(BitmapDrawable drawable, int pagina) {
                    if(binding == null) return;
                    if(pagina != paginaIndex) return;
                    if(dataProvider.hasFoto(paginaIndex) || dataProvider.getFotoAnexo(paginaIndex) != null) {
                        int smallerSideLength = Math.min(binding.layFoto.getWidth(), binding.layFoto.getHeight());
                        Bitmap fotoResized = ImageUtil.squareAndResize(drawable.getBitmap(), smallerSideLength);
                        BitmapDrawable fotoDrawable = new BitmapDrawable(getResources(), fotoResized);
                        viewModel.setFotoEscolhida(fotoDrawable);
                    } else {
                        viewModel.setFotoEscolhida(null);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_foto_captura, container, false);
        viewModel =
                new ViewModelProvider(requireActivity()).
                        get(CadastroFotoViewModel.class);

        // verificar se a ação pode ser executada imediatamente ou se é necessário aguardar o layout terminar de ser inflado
        final RelativeLayout layout = binding.layFoto;
        // layFoto has zero width and height until the first layout pass, so the compressed photo
        // is requested only once sizes are known. The listener removes itself first so that it
        // runs only once.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // se não há foto prévia, passar null para trigger de atualização
                        if(!dataProvider.hasFoto(paginaIndex) && dataProvider.getFotoAnexo(paginaIndex) == null) {
                            // Setting null still notifies observers of the view model, so the
                            // layout switches to the no-photo state even when nothing was stored
                            // before.
                            viewModel.setFotoEscolhida(null);
                        } else {
                            int smallerSideLength = Math.min(layout.getWidth(), layout.getHeight());
                            Drawable fotoCarregada = dataProvider.getFotoComprimida(paginaIndex, smallerSideLength);
                            if(fotoCarregada == null)
                                fotoCarregada = null; // gerar trigger de atualização em caso de erro com a foto
                            viewModel.setFotoEscolhida(fotoCarregada);
                        }
                    }
                }
        );

        // The lifecycle owner lets the data-bound layout observe the view model's LiveData and
        // update on each setFotoEscolhida.
        binding.setLifecycleOwner(this);
        binding.setModel(viewModel);

        binding.imgFoto.setOnClickListener(v -> {
            // recebendo click na foto, mas o usuário já deve ter capturado a foto antes, não podendo executar ação neste momento
        });
        binding.imgSemFoto.setOnClickListener(v -> {
            capturarFoto();
        });
        binding.layCapturarFotoLabel.setOnClickListener(v -> {
            capturarFoto();
        });

        viewModel.setSubtitulo(dataProvider.getSubtitulo(paginaIndex));
        viewModel.setDescricao(dataProvider.getDescricaoDocumento(paginaIndex));

        return binding.getRoot();
    }

    public void capturarFoto() {
        // Nothing is offered unless the edit state is set and true; a null value counts as not yet
        // editable.
        if(viewModel.getIsEditActive().getValue() == null || !viewModel.getIsEditActive().getValue())
            return; // aguardar o estado de edição ficar ativo

        // The order of the options must match onSelected: index 0 is camera, 1 is gallery, and the
        // PDF entry is added at index 2 only when the activity allows it.
        ArrayList<String> listaOpcoes = new ArrayList<String>();
        listaOpcoes.add(getString(R.string.foto_camera));
        listaOpcoes.add(getString(R.string.foto_galeria));
        if(dataProvider.isPermitirFotoPdf()) {
            listaOpcoes.add(getString(R.string.foto_pdf));
        }
        final String[] listaStringOpcoes = listaOpcoes.toArray(new String[0]);

        ActionSelectorBottomSheetDialogFragment bottomSheet = ActionSelectorBottomSheetDialogFragment.newInstance(
                listaStringOpcoes
        );
        bottomSheet.show(getChildFragmentManager(),"OptionSelectorBottomSheetDialogFragment");
    }

    protected void carregarDocumentoPdf() {
        CrashUtil.log("carregar documento pdf");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        pdfActivityResultLauncher.launch(intent);
    }

    protected void carregarFotos() {
        CrashUtil.log("carregar foto galeria");
        Intent galeria = new Intent(Intent.ACTION_PICK);
        galeria.setType("image/*");
        try {
            galleryActivityResultLauncher.launch(
                    new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
        } catch (Exception e) {
            CrashUtil.logException(e);
            Util.showMessage(getContext(), R.string.erroEscolherFotoTitulo, 0, R.string.erroEscolherFotoMensagem);
        }
    }

    protected void carregarCamera() {
        //Verificar se existe permissão para utilizar a câmera
        if (!ManagerUtil.hasCameraPermissions(getContext())) {
            CrashUtil.log("Requisitar permissão de câmera");
            requestCameraPermission();
            return;
        }

        CrashUtil.log("carregar foto câmera");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle ACTION_IMAGE_CAPTURE, nothing is launched and no message is shown.
        if (camera.resolveActivity(requireContext().getPackageManager()) != null) {
            // Reset before each attempt, so a failed createImageFile leaves null and the camera is
            // not launched with a file from an earlier capture.
            photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                CrashUtil.logException(ex);
            }

            if (photoFile != null) {
                // The authority string must match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(
                        requireContext(),
                        "br.com.rensalio.taxi.drivermachine.provider",
                        photoFile);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                cameraActivityResultLauncher.launch(camera);
            }
        }
    }

    private File createImageFile() throws IOException {
        // The prefix is JPEG_ plus the local time as yyyyMMdd_HHmmss and an underscore;
        // createTempFile adds random characters and .jpg, so two captures in the same second still
        // get distinct files.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific external pictures directory needs no storage permission; if it is null,
        // createTempFile falls back to the system temporary directory.
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    protected void requestCameraPermission() {
        ActivityCompat.requestPermissions(
                requireActivity(),
                ManagerUtil.REQUIRED_CAMERA_PERMISSIONS,
                15
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 15) {
            // an empty result means the request was cancelled
            boolean allPermissionGranted = grantResults.length > 0;
            for (int j = 0; j < grantResults.length; j++) {
                allPermissionGranted &= (grantResults[j] == PackageManager.PERMISSION_GRANTED);
            }

            if (allPermissionGranted) {
                carregarCamera();
            }
        }
    }

    private void tratarBitmapRecebido(Bitmap bm) {
        // Every source funnels here, so a null bitmap from any decode path gives the same error
        // message and leaves the current photo unchanged.
        if(bm == null) {
            CrashUtil.log("showMessage Houve um erro ao carregar a foto.");
            Util.showMessage(getContext(), R.string.erroEscolherFotoTitulo, 0, R.string.erroEscolherFotoMensagem);
            return;
        }

        try {
            // The unresized bitmap goes to the activity, while the squared copy sized to the
            // smaller side of layFoto is used only for display.
            BitmapDrawable fotoCarregada = new BitmapDrawable(getResources(), bm);

            int smallerSideLength = Math.min(binding.layFoto.getWidth(), binding.layFoto.getHeight());
            Bitmap fotoResized = ImageUtil.squareAndResize(bm, smallerSideLength);
            BitmapDrawable fotoDrawable = new BitmapDrawable(getResources(), fotoResized);

            viewModel.setFotoEscolhida(fotoDrawable);
            dataProvider.onConfirmarFoto(fotoCarregada);
        } catch (Exception e) {
            // Any failure while resizing or confirming is only logged; the user sees no message.
            CrashUtil.logException(e);
        }
    }

    @Override
    public void onSelected(int positionInList) {
        // Any position other than 0 or 1 opens the PDF picker, which relies on that option being
        // the third entry built in capturarFoto.
        if(positionInList == 0) {
            carregarCamera();
        } else if(positionInList == 1) {
            carregarFotos();
        }else {
            carregarDocumentoPdf();
        }
    }
}
