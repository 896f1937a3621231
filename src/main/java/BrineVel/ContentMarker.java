package BrineVel;

public interface ContentMarker
{
}
