package defaultpackage;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorleza.BannerContainer;

public class BannerAdListener implements BannerLoadListener
{
	public BannerAdListener(BannerContainer paramBannerContainer)
  {
    owner = paramBannerContainer;
  }

  @Override
  public void onAdClicked()
  {
    if (BannerContainer.getListener(owner) != null)
      BannerContainer.getListener(owner).onStop(owner);
  }

  @Override
  public void onAdClosed()
  {
    if (BannerContainer.getListener(owner) != null)
      BannerContainer.getListener(owner).onStart(owner);
  }

  @Override
  public void onAdFailed(AdError paramError)
  {
    if (BannerContainer.getListener(owner) != null)
      BannerContainer.getListener(owner).onStatusChanged(owner, paramError);
  }

  @Override
  public void onAdLoaded()
  {
    owner.updateMaxHeight();
    BannerContainer.setFrameContainer(owner, new FrameLayout(BannerContainer.getAppContext(owner)));
    owner.addView(BannerContainer.getFrameContainer(owner));
    BannerContainer.refreshLayout(owner);
    BannerContainer.setContentView(owner, BannerContainer.getEventTracker(owner).getView());
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    if ((BannerContainer.getEventTracker(owner).getLayoutMode() == 1) && (BannerContainer.getEventTracker(owner).getScaleMode() == 0))
    {
      owner.setBackgroundColor(-16777216);
      params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(BannerContainer.getAppContext(owner), 320.0f), DisplayUtils.dpToPx(BannerContainer.getAppContext(owner), 50.0f));
      params.addRule(13);
      BannerContainer.rescale(owner);
    }
    BannerContainer.getFrameContainer(owner).addView(BannerContainer.getContentView(owner), params);
    if (BannerContainer.getListener(owner) != null)
      BannerContainer.getListener(owner).onResume(owner);
  }

  final BannerContainer owner;
}
